/*
 * Rewrites enqueueNotification so the host package posts the plugin's notification. The
 * notification is fixed up, recorded through the activity manager proxy, and its id replaced with
 * the recorded one. invokeMethod stores the plugin's id and the recorded id in instance fields.
 * afterInvoke then reads them to turn the recorded id in the reported id array back into the
 * plugin's id.
 */
package com.p.l.client.g.d.notification;

import android.app.Notification;

import com.google.firebase.p.HookUtils;
import com.p.l.client.runtime.PluginManager;
import com.p.l.client.hook.base.MethodHook;
import com.p.l.client.hook.ActivityManagerProxy;
import com.p.l.client.hook.NotificationFixer;
import com.p.l.os.LocalUserHandle;
import com.p.l.parcel.PNotificationRecord;

import java.lang.reflect.Method;

class EnqueueNotificationHook extends MethodHook {
	private int originalId;
	private int replacementId;

	@Override
	public Object afterInvoke(Object who, Method method, Object[] args, Object result) throws Throwable {
		if (args != null) {
			// Replace the reported notification ID with the one sent by the plugin
			int argIndex = HookUtils.indexOfFirst(args, int[].class);
			// Only an int[] found after the first argument is rewritten.
			if (argIndex > 0) {
				int[] ids = (int[]) args[argIndex];
				if (ids != null && ids.length > 0) {
					if (ids[0] == originalId) {
						ids[0] = replacementId;
					}
				}
			}
		}
		super.afterInvoke(who, method, args, result);
		return result;
	}

	@Override
	public Object invokeMethod(Object who, Method method, Object... args) throws Throwable {
		// Only rewrite the call when the expected arguments are present.
		if (args == null || !(args[0] instanceof String) || !(args[1] instanceof Integer) || !(args[2] instanceof Notification)) {
			return method.invoke(who, args);
		}
		String pkg = (String) args[0];
		// Both start as the plugin's id, and originalId changes only when a record comes back. For
		// example, plugin id 5 recorded as 12 gives originalId 12 and replacementId 5.
		replacementId = originalId = (int) args[1];
		Notification notification = (Notification) args[2];
		// Replace the source package with the host package
		args[0] = MethodHook.getHostPackageName();

		if (notification != null) {
			args[2] = NotificationFixer.fixNotificationAndPublic(PluginManager.getInstance().getContext(), pkg, replacementId, null, notification, false);
		}
		PNotificationRecord record = ActivityManagerProxy.getInstance().enqueueNotification(pkg, replacementId, null, (Notification) args[2], null, null);
		if (record != null) {
			// Replace the notification ID with the recorded one
			originalId = record.id;
			args[1] = originalId;
		}

		int userHandleIndex = HookUtils.indexOfLast(args, Integer.class);

		// Only for packages containing com.google or com.android is the last Integer argument
		// treated as a user id.
		if ((pkg.contains("com.google") || pkg.contains("com.android")) && userHandleIndex != -1) {
			int userId = (int) args[userHandleIndex];
			// -1 is USER_ALL, -2 is USER_CURRENT
			if (userId == -1 || userId == -2) {
				args[userHandleIndex] = LocalUserHandle.getCurrentUserId();
			}
		}
		return method.invoke(who, args);
	}

	@Override
	public String hookName() {
		return "enqueueNotification";
	}
}
