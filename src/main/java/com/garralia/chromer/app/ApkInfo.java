/*
 * Builds a display record for one installed package from a PInstalledApkInfo, copying its package
 * name, install time, install flags and version data from the attached PackageInfo, then loading
 * the label and icon through the package manager of ma.getInstance(). A null source yields an
 * entry marked invalid that carries only a fallback file icon and leaves every other field at its
 * default. The icon is referenced weakly, so getIcon reloads it from applicationInfo once it has
 * been collected.
 */
package com.garralia.chromer.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.garralia.chromer.R;
import com.garralia.chromer.ac.p.ma;
import com.garralia.chromer.helper.CommonUtils;
import com.p.l.parcel.PInstalledApkInfo;

import java.lang.ref.WeakReference;

public class ApkInfo extends AppInfoBase {
    private String appName;
    private long installTime;
    /**
     * Set only on the null-argument path, where the getters then return null or 0.
     */
    public boolean invalid;
    private WeakReference<Drawable> iconRef;
    // Holds the fallback icon of an invalid entry, which nothing could reload once collected.
    private Drawable fallbackIcon;

    private PInstalledApkInfo installedApk;
    private int versionCode;

    public ApkInfo(PInstalledApkInfo pInstalledApkInfo) {
        if (pInstalledApkInfo == null) {
            this.invalid = true;
            this.fallbackIcon = ma.getInstance().getDrawable(R.drawable.icon_node_file_apk);
            this.iconRef = new WeakReference<Drawable>(this.fallbackIcon);
            return;
        }
        this.installedApk = pInstalledApkInfo;
        this.packageName = this.installedApk.packageName;
        // applicationInfo, versionCode and versionName are all read from this one PackageInfo,
        // which must be non-null here.
        PackageInfo info = pInstalledApkInfo.getPackageInfo(0);
        this.packageInfo = info;
        this.applicationInfo = info.applicationInfo;
        this.installTime = this.installedApk.installTime;
        this.versionCode = info.versionCode;
        this.versionName = info.versionName;
        // The text form is year_MM_dd from CommonUtils.formatDate, so month 3 and day 9 appear as
        // 03 and 09.
        this.installDateText = CommonUtils.formatDate(this.installTime);
        this.installFlags = pInstalledApkInfo.installFlags;
        loadAppNameAndIcon(ma.getInstance(), this.applicationInfo);
    }

    private void loadAppNameAndIcon(Context context, ApplicationInfo applicationInfo) {
        if (applicationInfo != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                // Label and icon share one try block, so if loading the label throws, the icon is
                // not loaded and any earlier iconRef is kept.
                CharSequence loadLabel = applicationInfo.loadLabel(packageManager);
                if (loadLabel != null) {
                    this.appName = loadLabel.toString();
                }
                this.iconRef = new WeakReference<>(applicationInfo.loadIcon(packageManager));
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * The icon is held weakly and reloaded once collected. With no applicationInfo, or when loading
     * fails, nothing reloads, so null can come back.
     */
    public Drawable getIcon() {
        if (this.iconRef == null || this.iconRef.get() == null) {
            loadAppNameAndIcon(ma.getInstance(), this.applicationInfo);
        }
        return this.iconRef == null ? null : this.iconRef.get();
    }

    public int getInstallFlags() {
        return this.installFlags;
    }

    public String getInstallDateText() {
        return this.installDateText;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public String getVersionName() {
        return this.versionName;
    }

    private String packageName;
    private String versionName;

    private String installDateText;
    private PackageInfo packageInfo;
    private ApplicationInfo applicationInfo;

    private int installFlags;
}
