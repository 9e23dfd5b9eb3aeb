/*
 * Binds mSmallIcon and mLargeIcon to Notification's instance fields of those names; either stays
 * null where that field is absent.
 */
package rf.s.android.app;

import android.graphics.drawable.Icon;

import rf.RefClass;
import rf.RefObject;

/** Mirror of the Notification icon fields added in M. */
public class NotificationM {
    public static Class<?> TYPE = RefClass.load(NotificationM.class, "android.app.Notification");
    public static RefObject<Icon> mSmallIcon;
    public static RefObject<Icon> mLargeIcon;
}
