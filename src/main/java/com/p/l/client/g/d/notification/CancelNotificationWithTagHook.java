/*
 * Rewrites cancelNotificationWithTag arguments so the cancel targets the host package and the tag
 * and id recorded for the plugin's notification. The argument layout depends on the API level.
 * From R on, args[1] is a second package slot, and the tag and id sit at args[2] and args[3].
 * Earlier, they sit at args[1] and args[2].
 */
package com.p.l.client.g.d.notification;

import android.os.Build;

import com.p.l.client.runtime.PluginManager;
import com.p.l.client.hook.base.MethodHook;
import com.p.l.client.hook.ActivityManagerProxy;
import com.p.l.parcel.PNotificationRecord;

import java.lang.reflect.Method;

class CancelNotificationWithTagHook extends MethodHook {
	@Override
	public Object invokeMethod(Object who, Method method, Object... args) throws Throwable {
		// Only rewrite the call when the expected arguments are present.
		if (args == null || args.length <= 2
				|| !(args[0] instanceof String)) {
			return method.invoke(who, args);
		}
		String pkg, tag;
		int id;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
			if ((args[1] == null || args[1] instanceof String) && (args[2] == null || args[2] instanceof String) && (args[3] instanceof Integer)) {
				pkg = (String) args[0];
				args[1] = PluginManager.getInstance().getPackageName();
				tag = (String) args[2];
				id = (int) args[3];
				// The lookup uses the package, id and tag as the plugin passed them, before any
				// replacement.
				PNotificationRecord record = ActivityManagerProxy.getInstance().getNotification(pkg, id, tag);
				if (record != null) {
					// Replace the tag and notification ID with the recorded ones
					args[2] = record.tag;
					args[3] = record.id;
				}
			}
		} else {
			if ((args[1] == null || args[1] instanceof String)
					&& (args[2] instanceof Integer)) {
				pkg = (String) args[0];
				tag = (String) args[1];
				id = (int) args[2];
				PNotificationRecord record = ActivityManagerProxy.getInstance().getNotification(pkg, id, tag);
				if (record != null) {
					// Replace the tag and notification ID with the recorded ones
					args[1] = record.tag;
					args[2] = record.id;
				}
			}
		}
		// args[0] becomes the host package even when the type checks above fail and nothing else
		// was changed.
		args[0] = PluginManager.getInstance().getPackageName();
		return method.invoke(who, args);
	}

	@Override
	public String hookName() {
		return "cancelNotificationWithTag";
	}
}
