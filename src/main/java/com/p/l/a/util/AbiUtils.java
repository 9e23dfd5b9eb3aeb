package com.p.l.a.util;

import android.os.Build;

/**
 * Platform level checks.
 */
public class AbiUtils {
    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
