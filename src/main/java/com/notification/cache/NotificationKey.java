/*
 * Identifies an app notification by user id, package, id and tag, for use as a HashMap key.
 */
package com.notification.cache;

import android.text.TextUtils;

class NotificationKey {
    public String packageName;
    public String tag;
    public int userId;
    public int notificationId = 0;

    public NotificationKey(int userId, String pkg, int notificationId, String tag) {
        this.userId = userId;
        this.packageName = pkg;
        this.notificationId = notificationId;
        this.tag = tag;
    }

    @Override // java.lang.Object
    public boolean equals(Object o) {
        if (o instanceof NotificationKey) {
            NotificationKey key = (NotificationKey) o;
            // TextUtils.equals treats two nulls as equal, so keys with null tags still match each
            // other.
            return this.userId == key.userId && this.notificationId == key.notificationId && TextUtils.equals(this.packageName, key.packageName) && TextUtils.equals(this.tag, key.tag);
        }
        return false;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Sums the fields, with null strings adding nothing, so equal keys always hash alike.
        // Overflow simply wraps.
        int ret = this.userId + this.notificationId;
        if (this.packageName != null) {
            ret += this.packageName.hashCode();
        }
        if (this.tag != null) {
            return ret + this.tag.hashCode();
        }
        return ret;
    }
}
