package com.garralia.chromer.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * The permissions the system wallpaper needs as a background (WallpaperManager.getDrawable reads
 * storage).
 */
public class WallpaperPermissions {

    public static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * True only when every permission is granted.
     */
    public static boolean isGranted(Context context) {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
