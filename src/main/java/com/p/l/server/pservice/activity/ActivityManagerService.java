package com.p.l.server.pservice.activity;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.IIntentSender;
import android.os.IBinder;
import android.os.RemoteException;

import com.notification.cache.NotificationService;
import com.p.l.parcel.PNotificationRecord;
import com.p.l.parcel.PPendingIntentData;

public class ActivityManagerService {
    private static final ActivityManagerService INSTANCE = new ActivityManagerService();

    public static ActivityManagerService getInstance() {
        return INSTANCE;
    }

    // Notifications, pending intents and settings of the apps in the space.
    private final PendingIntentRegistry pendingIntents = new PendingIntentRegistry();
    private SettingsStore settingsStore;

    public PNotificationRecord enqueueNotification(int userId, String pkg, int id, String tag, Notification notification, ComponentName component, IBinder binder) {
        return NotificationService.getInstance().enqueueNotification(userId, pkg, id, tag, notification, component, binder);
    }

    /**
     * The record under which the host posted the app's notification, for a cancel: the record is
     * dropped unless a component still uses it, in which case null is returned.
     */
    public PNotificationRecord getNotification(int userId, String pkg, int id, String tag) {
        return NotificationService.getInstance().removeRecordIfUnused(userId, pkg, id, tag);
    }

    /**
     * The app's cancelAll: its notifications are cancelled, except those a component still uses.
     */
    public void cancelAllNotifications(int userId, String pkg) throws RemoteException {
        NotificationService.getInstance().cancelForPackage(userId, pkg, false);
    }

    /**
     * The kind of the pending intent behind the token (ActivityManager.INTENT_SENDER_*), or -1
     * when the token holds none.
     */
    public int getIntentIndex(IBinder token) throws RemoteException {
        PPendingIntentData data = pendingIntents.get(token);
        PendingIntent pi = data != null ? data.pendingIntent : PPendingIntentData.readPendingIntent(token);
        if (pi == null) {
            return -1;
        }
        if (pi.isActivity()) {
            return ActivityManager.INTENT_SENDER_ACTIVITY;
        }
        if (pi.isForegroundService()) {
            return ActivityManager.INTENT_SENDER_FOREGROUND_SERVICE;
        }
        return pi.isService() ? ActivityManager.INTENT_SENDER_SERVICE : ActivityManager.INTENT_SENDER_BROADCAST;
    }

    /**
     * Records the app as the creator of the pending intent that its notification carries. The
     * apps in the space run under the host's uid, so the system sends their pending intents as
     * they are: the original is handed back.
     */
    public PendingIntent getProxyPendingIntent(int userId, String pkg, int id, String tag, String postfix, int intentIndex, PendingIntent original) throws RemoteException {
        IIntentSender target = original != null ? original.getTarget() : null;
        if (target != null && target.asBinder() != null) {
            pendingIntents.register(target.asBinder(), pkg);
        }
        return original;
    }

    /**
     * The pending intent registered under the token with its creator, or null.
     */
    public PPendingIntentData getPendingIntent(IBinder token) {
        return pendingIntents.get(token);
    }

    public String getSetting(int userId, int table, String key) {
        return getSettingsStore().getSetting(userId, table, key);
    }

    public void putSetting(int userId, int table, String key, String value) {
        getSettingsStore().putSetting(userId, table, key, value);
    }

    private synchronized SettingsStore getSettingsStore() {
        if (settingsStore == null) {
            settingsStore = new SettingsStore();
        }
        return settingsStore;
    }
}
