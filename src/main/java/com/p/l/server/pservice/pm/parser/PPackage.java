/*
 * Wraps the PackageInfo the platform reads from an APK file, with its package and shared user
 * names at hand; parse builds one or gives null, and copyPackageInfo returns independent copies so
 * the stored info is not changed.
 */
package com.p.l.server.pservice.pm.parser;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;

/**
 * An APK read for the space: its package, its shared user, and its package info with every
 * component, permission and signature.
 */
public class PPackage {
    /**
     * Requests components, permissions, metadata, signatures and configurations in one parse.
     */
    public static final int PARSE_FLAGS = PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS
            | PackageManager.GET_SERVICES | PackageManager.GET_PROVIDERS | PackageManager.GET_PERMISSIONS
            | PackageManager.GET_META_DATA | PackageManager.GET_SIGNATURES | PackageManager.GET_CONFIGURATIONS;

    public String packageName;
    public String sharedUserId;
    public PackageInfo packageInfo;

    public PPackage(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
        // Both names are read once here; later changes to packageInfo do not update them.
        this.packageName = packageInfo.packageName;
        this.sharedUserId = packageInfo.sharedUserId;
    }

    /**
     * Reads the APK at the path, or null when it is no APK.
     */
    public static PPackage parse(Context context, String apkPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, PARSE_FLAGS);
        return info == null || info.packageName == null ? null : new PPackage(info);
    }

    /**
     * A copy of the package info that the caller may change.
     */
    public PackageInfo copyPackageInfo() {
        Parcel parcel = Parcel.obtain();
        try {
            packageInfo.writeToParcel(parcel, 0);
            // Rewinding to position 0 is needed: without it the read would start after the written
            // data.
            parcel.setDataPosition(0);
            return PackageInfo.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
