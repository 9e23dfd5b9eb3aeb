/*
 * Replaces the first argument of areNotificationsEnabledForPackage with the host package name and
 * invokes the service method, so the check is made for the host.
 */
package com.p.l.client.g.d.notification;

import com.p.l.client.hook.base.MethodHook;

import java.lang.reflect.Method;

class AreNotificationsEnabledHook extends MethodHook {
	@Override
	public Object invokeMethod(Object who, Method method, Object... args) throws Throwable {
		final String sourcePackage = MethodHook.getHostPackageName();
		args[0] = sourcePackage;
		return method.invoke(who, args);
	}

	@Override
	public String hookName() {
		return "areNotificationsEnabledForPackage";
	}
}
