package com.notification.cache;

import android.os.Process;

import com.app.service.interfaces.IPNotificationManager;
import com.p.l.client.runtime.PluginManager;
import com.p.l.os.LocalUserHandle;
import com.p.l.parcel.PNotificationRecord;

import java.util.concurrent.atomic.AtomicReference;

public class NotificationManagerImpl extends IPNotificationManager.Stub {
    private static final AtomicReference<NotificationManagerImpl> INSTANCE = new AtomicReference<>();

    public static NotificationManagerImpl getInstance() {
        if (INSTANCE.get() == null) {
            INSTANCE.compareAndSet(null, new NotificationManagerImpl());
        }
        return INSTANCE.get();
    }

    /**
     * The key of the notification that the host posted for the app's (user, package, tag, id), in
     * the form of the system's notification keys, or null when there is none.
     */
    @Override
    public String getNotificationKey(int userId, String packageName, String tag, int id) {
        PNotificationRecord record = NotificationService.getInstance().getRecord(userId, packageName, id, tag);
        if (record == null) {
            return null;
        }
        return LocalUserHandle.getCurrentUserId() + "|" + PluginManager.getInstance().getPackageName() + "|" + record.id + "|" + record.tag + "|" + Process.myUid();
    }

    /**
     * The app's own id of the notification that the host posted under (tag, id) for the package;
     * an id the engine did not give is returned as it is.
     */
    @Override
    public int queryNotificationId(int userId, String packageName, String tag, int id) {
        PNotificationRecord record = NotificationService.getInstance().findRecord(id, tag, packageName);
        return record != null ? record.id : id;
    }
}
