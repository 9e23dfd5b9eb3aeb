package com.notification.cache;

/**
 * Base of the notification caches. The caches keep their entries in Java maps, so there is no
 * native library to load.
 */
class NativeLoader {
}
