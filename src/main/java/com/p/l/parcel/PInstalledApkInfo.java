/*
 * Parcelable record of an installed app: its package, an APK path, install flags and an install
 * time. getPackageInfo tries three sources in turn. First the space's package manager, then the
 * system parsing the APK at apkPath, then a bare PackageInfo holding only the package name. It
 * needs PluginManager.startup, because the second step uses the host context.
 */
package com.p.l.parcel;

import android.content.pm.PackageInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.p.l.client.runtime.PluginManager;

/**
 * An app installed in the space: its package, the copy of its APK, and when and how it was installed.
 */
public class PInstalledApkInfo implements Parcelable {
    public String packageName;
    public String apkPath;
    public int installFlags;
    public long installTime;

    public PInstalledApkInfo() {
    }

    /**
     * The app's package info as the space's package manager serves it.
     */
    public PackageInfo getPackageInfo(int flags) {
        try {
            // A remote failure is logged and falls through to the archive parse, the same as a
            // missing service.
            PackageInfo info = PluginManager.getInstance().getPackageInfo(packageName, flags);
            if (info != null) {
                // A result from the package manager is returned untouched; the sourceDir rewrite
                // below applies only to the two fallbacks.
                return info;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Parses the APK file itself and returns null when the file is missing or cannot be
        // parsed. The minimal stub below then takes over.
        PackageInfo info = PluginManager.getInstance().getContext().getPackageManager().getPackageArchiveInfo(apkPath, flags);
        if (info == null) {
            info = new PackageInfo();
            info.packageName = packageName;
            info.applicationInfo = new android.content.pm.ApplicationInfo();
            info.applicationInfo.packageName = packageName;
        }
        // Points both source paths at apkPath, so code that opens the app's code or resources
        // reads that copy.
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apkPath;
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageName);
        dest.writeString(this.apkPath);
        dest.writeInt(this.installFlags);
        dest.writeLong(this.installTime);
    }

    protected PInstalledApkInfo(Parcel in) {
        this.packageName = in.readString();
        this.apkPath = in.readString();
        this.installFlags = in.readInt();
        this.installTime = in.readLong();
    }

    public static final Parcelable.Creator<PInstalledApkInfo> CREATOR = new Parcelable.Creator<PInstalledApkInfo>() {
        @Override
        public PInstalledApkInfo createFromParcel(Parcel source) {
            return new PInstalledApkInfo(source);
        }

        @Override
        public PInstalledApkInfo[] newArray(int size) {
            return new PInstalledApkInfo[size];
        }
    };
}
