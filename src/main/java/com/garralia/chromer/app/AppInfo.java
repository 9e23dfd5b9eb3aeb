/*
 * Wraps a PackageInfo for listing, with a public checked flag and a compatible flag fixed at
 * construction from the package's primary CPU ABI. The icon is shared across instances through
 * DrawableCache keyed by package name, while the label is cached per instance after its first
 * load.
 */
package com.garralia.chromer.app;

import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.garralia.chromer.ac.p.ma;
import com.garralia.chromer.helper.DrawableCache;
import com.garralia.chromer.helper.PackageUtils;

import rf.s.android.content.pm.ApplicationInfoL;

public class AppInfo extends AppInfoBase {
    public boolean checked;
    private String cachedLabel;
    public boolean compatible;
    private PackageInfo packageInfo;
    private String packageName;

    public AppInfo(PackageInfo packageInfo) {
        String primaryCpuAbi;
        boolean is32BitDevice;
        // With a null PackageInfo the entry stays compatible and packageName stays null.
        this.compatible = true;
        this.packageInfo = packageInfo;
        if (packageInfo != null) {
            this.packageName = packageInfo.packageName;
            primaryCpuAbi = ApplicationInfoL.primaryCpuAbi.get(packageInfo.applicationInfo);
            if (TextUtils.isEmpty(primaryCpuAbi)) {
                is32BitDevice = PackageUtils.is32BitDevice();
            } else {
                // Only the two 32-bit ARM ABIs count as compatible, so arm64-v8a or x86 gives
                // false; an empty ABI defers to PackageUtils.is32BitDevice().
                is32BitDevice = "armeabi".equals(primaryCpuAbi) | "armeabi-v7a".equals(primaryCpuAbi);
            }
            this.compatible = is32BitDevice;
        }
    }

    public Drawable getIcon() {
        DrawableCache instance = DrawableCache.getInstance();
        Drawable drawable = instance.get(this.packageName);
        if (drawable == null) {
            // A cache miss, including an entry whose drawable was collected, reloads from
            // packageInfo, which must then be non-null.
            drawable = this.packageInfo.applicationInfo.loadIcon(ma.getInstance().getPackageManager());
            DrawableCache.getInstance().put(this.packageName, drawable);
        }
        return drawable;
    }

    public String getLabel() {
        PackageInfo packageInfo;
        // An empty cached label counts as missing, so a package whose label is empty is reloaded
        // on each call.
        if (TextUtils.isEmpty(this.cachedLabel) && (packageInfo = this.packageInfo) != null) {
            this.cachedLabel = packageInfo.applicationInfo.loadLabel(ma.getInstance().getPackageManager()).toString();
        }
        return this.cachedLabel;
    }

    public PackageInfo getPackageInfo() {
        return this.packageInfo;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public int getVersionCode() {
        PackageInfo packageInfo = this.packageInfo;
        if (packageInfo != null) {
            return packageInfo.versionCode;
        }
        return 0;
    }
}
