package com.notification.cache;

import android.os.Build;

/**
 * Sets up the notification cache once: LollipopCache from API 21, CacheBase before.
 */
public class NotificationCache {
    private static CacheBase cache;

    public static synchronized void init() {
        if (cache == null) {
            cache = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new LollipopCache() : new CacheBase();
        }
    }
}
