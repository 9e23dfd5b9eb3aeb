/*
 * Reuses the tag-based enqueue rewrite for enqueueNotificationWithTagPriority.
 */
package com.p.l.client.g.d.notification;

class EnqueueNotificationWithTagPriorityHook extends EnqueueNotificationWithTagHook {
	@Override
	public String hookName() {
		return "enqueueNotificationWithTagPriority";
	}
}
