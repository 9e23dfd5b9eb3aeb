package com.p.l.client.g.d.notification;

import com.p.l.client.hook.base.MethodHook;
import com.p.l.client.hook.ActivityManagerProxy;
import com.p.l.parcel.PNotificationRecord;

import java.lang.reflect.Method;

class CancelNotificationHook extends MethodHook {
	@Override
	public Object invokeMethod(Object who, Method method, Object... args) throws Throwable {
		// Only rewrite the call when the expected arguments are present.
		if (args == null || args.length <= 1
				|| !(args[0] instanceof String)
				|| !(args[1] instanceof Integer)) {
			return method.invoke(who, args);
		}
		// The plugin package is kept before args[0] is overwritten, so the lookup below uses the
		// plugin's package and id.
		String pkg = (String) args[0];
		int baseId = (int) args[1];
		// Replace the source package with the host package
		args[0] = MethodHook.getHostPackageName();
		// The lookup uses a null tag. If no record is found, the plugin's id is sent unchanged.
		PNotificationRecord record = ActivityManagerProxy.getInstance().getNotification(pkg, baseId, null);
		if (record != null) {
			// Replace the notification ID with the recorded one
			args[1] = record.id;
		}
		return method.invoke(who, args);
	}

	@Override
	public String hookName() {
		return "cancelNotification";
	}
}
