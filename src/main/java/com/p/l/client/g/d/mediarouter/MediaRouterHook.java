/*
 * Binds a service hook to the media_router system service through the IMediaRouterService stub and
 * routes registerClientAsUser through a name-only method hook.
 */
package com.p.l.client.g.d.mediarouter;

import android.annotation.TargetApi;
import android.os.Build;

import com.p.l.client.hook.base.NamedMethodHook;
import com.p.l.client.hook.base.ServiceHook;

import rf.s.android.media.IMediaRouterService;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MediaRouterHook extends ServiceHook {
	public MediaRouterHook() {
		super(IMediaRouterService.Stub.asInterface, "media_router");
	}

	@Override
	protected void addHooks() {
		addMethodHook(new NamedMethodHook("registerClientAsUser"));
	}
}
