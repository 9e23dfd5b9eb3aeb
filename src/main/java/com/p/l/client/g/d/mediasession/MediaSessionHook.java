/*
 * Binds a service hook to the media_session system service through the ISessionManager stub and
 * routes createSession through a name-only method hook, from Lollipop on.
 */
package com.p.l.client.g.d.mediasession;

import android.annotation.TargetApi;
import android.os.Build;

import com.p.l.client.hook.base.NamedMethodHook;
import com.p.l.client.hook.base.ServiceHook;

import rf.s.android.media.session.ISessionManager;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class MediaSessionHook extends ServiceHook {
	public MediaSessionHook() {
		super(ISessionManager.Stub.asInterface, "media_session");
	}

	@Override
	protected void addHooks() {
		addMethodHook(new NamedMethodHook("createSession"));
	}
}
