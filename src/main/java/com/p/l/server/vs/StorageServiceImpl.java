/*
 * Keeps a mounted flag and a redirect path per user and mount path in two maps guarded by this
 * object's lock; the setters fill them and the getters read them, with defaults for unset pairs.
 */
package com.p.l.server.vs;

import com.app.service.interfaces.StorageService;

import java.util.HashMap;
import java.util.Map;

/**
 * Per user, whether each external storage location is mounted for the apps in the space, and
 * where it is redirected to.
 */
public class StorageServiceImpl extends StorageService.StorageServiceStub {
    private final Map<String, Boolean> mounted = new HashMap<>();
    private final Map<String, String> paths = new HashMap<>();

    private static String key(String mountPath, int userId) {
        // One string key per pair, for example user 0 and /sdcard give 0:/sdcard; an int has no
        // colon, so distinct pairs never share a key.
        return userId + ":" + mountPath;
    }

    /**
     * A location is mounted until it is set otherwise.
     */
    @Override
    public synchronized boolean isStorageMounted(String mountPath, int userId) {
        Boolean value = mounted.get(key(mountPath, userId));
        return value == null || value;
    }

    /**
     * The redirected path, or null when the location is not redirected.
     */
    @Override
    public synchronized String getStoragePath(String mountPath, int userId) {
        return paths.get(key(mountPath, userId));
    }

    public synchronized void setStorageMounted(String mountPath, int userId, boolean isMounted) {
        mounted.put(key(mountPath, userId), isMounted);
    }

    public synchronized void setStoragePath(String mountPath, int userId, String storagePath) {
        // Storing null reads back the same as never set.
        paths.put(key(mountPath, userId), storagePath);
    }
}
