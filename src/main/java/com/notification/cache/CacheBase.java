/*
 * Extends NativeLoader; its constructor only creates a map that no field holds.
 */
package com.notification.cache;

import java.util.HashMap;

class CacheBase extends NativeLoader {
    CacheBase() {
        new HashMap<>();
    }
}
