/*
 * Registers the notification method hooks. ServiceHook finds the service under "notification",
 * turns it into an interface with INotificationManager.Stub.asInterface, and sends each call to
 * the hook whose name matches the method.
 */
package com.p.l.client.g.d.notification;

import com.p.l.client.hook.base.ServiceHook;

import rf.s.android.app.INotificationManager;

/**
 * Hooks the system "notification" service for the apps in the space.
 */
public class NotificationServiceHook extends ServiceHook {
	public NotificationServiceHook() {
		super(INotificationManager.Stub.asInterface, "notification");
	}

	@Override
	protected void addHooks() {
		addMethodHook(new EnqueueNotificationHook());
		addMethodHook(new EnqueueNotificationWithTagHook());
		addMethodHook(new EnqueueNotificationWithTagPriorityHook());
		addMethodHook(new CancelNotificationHook());
		addMethodHook(new CancelNotificationWithTagHook());
		addMethodHook(new CancelAllNotificationsHook());
		addMethodHook(new AreNotificationsEnabledHook());
	}
}
