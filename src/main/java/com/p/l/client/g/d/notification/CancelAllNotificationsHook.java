/*
 * Intercepts cancelAllNotifications. When the first argument is a package string, the cancel goes
 * through the activity manager proxy's service with 0 and that package, and null is returned.
 */
package com.p.l.client.g.d.notification;

import android.os.RemoteException;

import com.p.l.client.hook.base.MethodHook;
import com.p.l.client.hook.ActivityManagerProxy;

import java.lang.reflect.Method;
import java.util.Objects;

class CancelAllNotificationsHook extends MethodHook {
	@Override
	public Object invokeMethod(Object who, Method method, Object... args) throws Throwable {
		if (args != null && args.length > 0 && args[0] instanceof String) {
			String pkg = (String) args[0];
			ActivityManagerProxy proxy = ActivityManagerProxy.getInstance();
			Objects.requireNonNull(proxy);
			try {
				proxy.getService().cancelAllNotifications(0, pkg);
			} catch (RemoteException e) {
				// A RemoteException is only logged; the call still returns null.
				e.printStackTrace();
			}
			return null;
		}
		return method.invoke(who, args);
	}

	@Override
	public String hookName() {
		return "cancelAllNotifications";
	}
}
