/*
 * Rewrites enqueueNotificationWithTag by finding the Notification argument and treating the two
 * arguments before it as tag and id. The notification is fixed up and recorded through the
 * activity manager proxy. The recorded tag and id then replace the originals, and args[0] and
 * args[1] become the host package. As in the plain enqueue hook, invokeMethod leaves the plugin's
 * id and the recorded id in fields. afterInvoke uses those fields to map the reported id back.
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

class EnqueueNotificationWithTagHook extends MethodHook {
	private int originalId;
	private int replacementId;

	@Override
	public Object afterInvoke(Object who, Method method, Object[] args, Object result) throws Throwable {
		if (args != null) {
			// Replace the reported notification ID with the one sent by the plugin
			int argIndex = HookUtils.indexOfFirst(args, int[].class);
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
		if (args != null) {
			int notificationIndex = HookUtils.indexOfFirst(args, Notification.class);
			// With the Notification at index 4, the tag is read from args[2] and the id from
			// args[3].
			if (notificationIndex > 0) {
				String tag = (String) args[notificationIndex - 2];
				int id = (int) args[notificationIndex - 1];
				replacementId = id;
				originalId = id;
				Notification notification = (Notification) args[notificationIndex];
				// pkg is read here, before args[0] is replaced at the end of this block.
				String pkg = (String) args[0];

				if (notification != null) {
					args[notificationIndex] = NotificationFixer.getInstance().fixNotificationAndPublic(PluginManager.getInstance().getContext(), pkg, replacementId, tag, notification, false);
				}
				PNotificationRecord record = ActivityManagerProxy.getInstance().enqueueNotification(pkg, replacementId, tag, (Notification) args[notificationIndex], null, null);
				if (record != null) {
					// Replace the tag and notification ID with the recorded ones
					args[notificationIndex - 2] = record.tag;
					args[notificationIndex - 1] = record.id;
					originalId = record.id;
				}

				int userHandleIndex = HookUtils.indexOfLast(args, Integer.class);

				// Only for com.google or com.android packages is the last Integer argument treated
				// as a user id, and there -1 or -2 becomes the current user id.
				if ((pkg.contains("com.google") || pkg.contains("com.android")) && userHandleIndex != -1) {
					int userId = (int) args[userHandleIndex];
					// -1 is USER_ALL, -2 is USER_CURRENT
					if (userId == -1 || userId == -2) {
						args[userHandleIndex] = LocalUserHandle.getCurrentUserId();
					}
				}
			}
			// Replace the calling and source packages with the host package
			args[1] = MethodHook.getHostPackageName();
			args[0] = MethodHook.getHostPackageName();
		}

		return method.invoke(who, args);
	}

	@Override
	public String hookName() {
		return "enqueueNotificationWithTag";
	}
}
