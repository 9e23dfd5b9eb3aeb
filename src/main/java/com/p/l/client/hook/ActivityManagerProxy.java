/*
 * Sends activity lifecycle events and notification calls directly to the shared
 * ActivityManagerService instance in this process, with no binder in between. Lifecycle calls drop
 * a null token, and notification calls always name user 0.
 */
package com.p.l.client.hook;

import android.app.Notification;
import android.content.ComponentName;
import android.os.IBinder;

import com.p.l.parcel.PNotificationRecord;
import com.p.l.server.pservice.activity.ActivityManagerService;

/**
 * The client's side of the engine's activity manager (in the engine's process here).
 */
public class ActivityManagerProxy {
    private static final ActivityManagerProxy INSTANCE = new ActivityManagerProxy();

    public static ActivityManagerProxy getInstance() {
        return INSTANCE;
    }

    public void onActivityCreated(IBinder token) {
        // A null token never reaches the service; the call does nothing.
        if (token != null) {
            ActivityManagerService.getInstance().onActivityCreated(token);
        }
    }

    public void onActivityDestroyed(IBinder token) {
        if (token != null) {
            ActivityManagerService.getInstance().onActivityDestroyed(token);
        }
    }

    // Notifications, pending intents and settings of the apps in the space.
    /** The apps in the space run as its user 0, which every call below names. */
    private static final int USER_ID = 0;

    /**
     * getService and getActivityService return the same singleton, so either one can be used.
     */
    public ActivityManagerService getService() {
        return ActivityManagerService.getInstance();
    }

    public ActivityManagerService getActivityService() {
        return ActivityManagerService.getInstance();
    }

    public PNotificationRecord getNotification(String pkg, int id, String tag) {
        return getService().getNotification(USER_ID, pkg, id, tag);
    }

    /**
     * The arguments pass through unchanged with USER_ID added in front, and the record the service
     * builds is returned as it is.
     */
    public PNotificationRecord enqueueNotification(String pkg, int id, String tag, Notification notification, ComponentName component, IBinder binder) {
        return getService().enqueueNotification(USER_ID, pkg, id, tag, notification, component, binder);
    }
}
