package com.p.l.a.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Logging with format arguments, and file copies, for the engine.
 */
public class IoUtils {

    private static String format(String fmt, Object... args) {
        return args == null || args.length == 0 ? String.valueOf(fmt) : String.format(fmt, args);
    }

    public static void logVerbose(String tag, String fmt, Object... args) {
        Log.v(tag, format(fmt, args));
    }

    public static void logDebug(String tag, String fmt, Object... args) {
        Log.d(tag, format(fmt, args));
    }

    public static void logFatal(String tag, String fmt, Object... args) {
        Log.e(tag, format(fmt, args));
    }

    public static void copyFile(File source, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
    }
}
