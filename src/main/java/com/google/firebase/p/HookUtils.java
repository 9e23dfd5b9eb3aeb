package com.google.firebase.p;

import android.os.Build;

import com.p.l.client.ClientCore;
import com.p.l.client.runtime.PluginManager;

import java.io.File;
import java.util.Arrays;

/**
 * The engine's helpers for hooked calls: argument lookups and rewrites, and split apk lookups.
 */
public class HookUtils {
    private static final String SPLIT_PREFIX = "split_";
    private static final String APK_SUFFIX = ".apk";

    /**
     * Replaces, in place, every String argument that names the app in the space with the host
     * package. Other strings (paths, tags) are kept.
     */
    public static void replaceAppPackages(Object[] args) {
        if (args == null) {
            return;
        }
        String host = PluginManager.getInstance().getPackageName();
        String current = ClientCore.getInstance().getCurrentPackage();
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof String && !args[i].equals(host)
                    && (args[i].equals(current) || PluginManager.getInstance().isInstalled((String) args[i]))) {
                args[i] = host;
            }
        }
    }

    /** Index of the first argument that is an instance of type, or -1. */
    public static int indexOfFirst(Object[] args, Class<?> type) {
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                if (type.isInstance(args[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** Index of the last argument that is an instance of type, or -1. */
    public static int indexOfLast(Object[] args, Class<?> type) {
        if (args != null) {
            for (int i = args.length - 1; i >= 0; i--) {
                if (type.isInstance(args[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** True when the array is null or empty. */
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /** True when RemoteViews click actions carry a RemoteResponse (from Q). */
    public static boolean isQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** The split apks beside a base apk, or null when there are none. */
    public static String[] getSplitSourceDirs(String sourceDir) {
        File[] splits = splits(sourceDir);
        if (splits == null) {
            return null;
        }
        String[] paths = new String[splits.length];
        for (int i = 0; i < splits.length; i++) {
            paths[i] = splits[i].getPath();
        }
        return paths;
    }

    /** The names of the split apks beside a base apk, in the order of {@link #getSplitSourceDirs}, or null. */
    public static String[] getSplitNames(String sourceDir) {
        File[] splits = splits(sourceDir);
        if (splits == null) {
            return null;
        }
        String[] names = new String[splits.length];
        for (int i = 0; i < splits.length; i++) {
            String file = splits[i].getName();
            names[i] = file.substring(SPLIT_PREFIX.length(), file.length() - APK_SUFFIX.length());
        }
        return names;
    }

    private static File[] splits(String sourceDir) {
        if (sourceDir == null) {
            return null;
        }
        File dir = new File(sourceDir).getParentFile();
        File[] files = dir == null ? null : dir.listFiles(
                f -> f.getName().startsWith(SPLIT_PREFIX) && f.getName().endsWith(APK_SUFFIX));
        if (files == null || files.length == 0) {
            return null;
        }
        Arrays.sort(files);
        return files;
    }
}
