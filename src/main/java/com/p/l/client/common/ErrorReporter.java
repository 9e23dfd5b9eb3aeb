/*
 * Logs a failed engine service call at error level, with its stack trace, under one fixed tag.
 */
package com.p.l.client.common;

import android.util.Log;

/**
 * Reports a failed call to an engine service.
 */
public class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    public static void report(Throwable t) {
        Log.e(TAG, "engine service call failed", t);
    }
}
