package com.notification.cache;

import com.app.service.interfaces.IPNotificationManager;

import java.util.concurrent.atomic.AtomicReference;

public class ConfigStub extends IPNotificationManager.Stub {
    private static final AtomicReference<ConfigStub> INSTANCE = new AtomicReference<>();

    public static ConfigStub getInstance() {
        return INSTANCE.get();
    }

    @Override
    public String getNotificationKey(int userId, String packageName, String tag, int id) {
        throw null;
    }

    @Override
    public int queryNotificationId(int userId, String packageName, String tag, int id) {
        return userId;
    }
}
