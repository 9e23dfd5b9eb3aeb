/*
 * Lists, describes, launches and classifies installed packages through the PackageManager of the
 * ma context. getLaunchableApps filters the installed packages in a fixed order: system apps (with
 * whitelisted packages exempt), the framework and instant-apps packages, host and hosted packages,
 * known clone apps, packages with no launch intent, and packages already installed as plugins. The
 * lookup helpers return null or an empty string when a package is not installed. is32BitDevice
 * caches the primary CPU ABI in a static field.
 */
package com.garralia.chromer.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import app.plugin.bridge.PluginHelper;

import com.garralia.chromer.ac.p.ma;
import com.garralia.chromer.app.AppInfo;
import com.p.l.client.env.check.HostPackageChecker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rf.s.android.content.pm.ApplicationInfoL;

public class PackageUtils {

    public static final int NONE = 0;

    /**
     * Packages listed here are never treated as system apps, even when FLAG_SYSTEM is set.
     */
    private static Set<String> whitelist;

    /**
     * Packages in this set never appear in the launchable list; each is listed both with and
     * without its 32-bit suffix.
     */
    private static Set<String> cloneAppPackages;

    /**
     * An empty string means the ABI has not been resolved yet.
     */
    private static String primaryAbi = "";

    static {

        whitelist = new HashSet<>();

        whitelist.add("com.facebook.katana");
        whitelist.add("com.facebook.lite");
        whitelist.add("com.facebook.mlite");
        whitelist.add("com.facebook.orca");
        whitelist.add("com.whatsapp");
        whitelist.add("com.instagram.android");
        whitelist.add("jp.naver.line.android");


        cloneAppPackages = new HashSet<>();

        cloneAppPackages.add("com.parallel.privacybrowser".replace(".arm32", ""));
        cloneAppPackages.add("com.parallel.privacybrowser.arm32");

        cloneAppPackages.add("com.ludashi.dualspace");
        cloneAppPackages.add("com.ludashi.dualspace.arm32");

        cloneAppPackages.add("com.lbe.parallel.intl");
        cloneAppPackages.add("com.lbe.parallel.intl.arm32");

        cloneAppPackages.add("com.cloneapp.parallelspace.dualspace");
        cloneAppPackages.add("com.cloneapp.parallelspace.dualspace.arm32");

        cloneAppPackages.add("com.excelliance.multiaccounts");
        cloneAppPackages.add("com.excelliance.multiaccounts.b32");

        cloneAppPackages.add("com.excean.parallelspace");
        cloneAppPackages.add("com.excean.parallelspace.b32");

        cloneAppPackages.add("com.polestar.super.clone");
        cloneAppPackages.add("com.matey.robot");
        cloneAppPackages.add("com.matey.robot.arm32");
    }

    public static List<AppInfo> getLaunchableApps() {
        Context context = ma.getInstance();

        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        List<AppInfo> list = new ArrayList<>();
        for (PackageInfo pi : packages) {
            ApplicationInfo ai = pi.applicationInfo;
            // A package that is both whitelisted and flagged as a system app gets past this check.
            if (PackageUtils.isSystemApp(ai.flags, pi.packageName)) {
                continue;
            }

            if (pi.packageName != null && (pi.packageName.equals(HostPackageChecker.frameworkPackage)
                    || pi.packageName.equals("com.google.android.instantapps.supervisor"))) {
                continue;
            }

            if (HostPackageChecker.isHostPackage(pi.packageName)
                    || HostPackageChecker.hostedPackages.contains(pi.packageName)) {
                continue;
            }

            if (cloneAppPackages.contains(pi.packageName)) {
                continue;
            }


            Intent intent = ma.getInstance().getPackageManager()
                    .getLaunchIntentForPackage(pi.packageName);

            // Only packages that have a launcher entry are offered.
            if (intent != null) {

                // 检查是否是插件
                if (PluginHelper.getInstalledApkInfo(pi.packageName, 0) != null) {
                    // Packages already installed in the plugin environment are left out so they
                    // are not offered twice.
                    continue;
                }
                list.add(new AppInfo(pi));
            }
        }

        return list;
    }

    /**
     * Returns null when the package is not installed.
     */
    public static AppInfo getAppInfo(String pckName) {
        Context context = ma.getInstance();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pckName, 0);
            return new AppInfo(packageInfo);
        } catch (PackageManager.NameNotFoundException e) {
            // package not installed
        }
        return null;
    }

    public static Drawable getAppIcon(String pckName) {
        try {
            PackageInfo packageInfo = ma.getInstance().getPackageManager().getPackageInfo(pckName, 0);
            PackageManager packageManager = ma.getInstance().getPackageManager();
            return packageInfo.applicationInfo.loadIcon(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            // package not installed
        }
        // Null means the package was not found.
        return null;
    }

    public static String getAppLabel(String pckName) {
        try {
            PackageInfo packageInfo = ma.getInstance().getPackageManager().getPackageInfo(pckName, 0);
            PackageManager packageManager = ma.getInstance().getPackageManager();
            return packageInfo.applicationInfo.loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // package not installed
        }
        // An empty label means the package was not found.
        return "";
    }

    public static boolean is32BitDevice() {
        // If the lookup returns null or empty, nothing is cached and the next call looks it up
        // again.
        if(TextUtils.isEmpty(primaryAbi)) {
            ApplicationInfo applicationInfo = ma.getInstance().getApplicationInfo();
            String primaryCpuAbi = ApplicationInfoL.primaryCpuAbi.get(applicationInfo);
            primaryAbi = primaryCpuAbi;
        }

        // "arm64-v8a" contains "64", so the result is false; "armeabi-v7a" does not, so the result
        // is true. When no ABI is known, the native library directory path decides instead.
        return TextUtils.isEmpty(primaryAbi) ?
                !ma.getInstance().getApplicationInfo().nativeLibraryDir.contains("arm64"):
                !primaryAbi.contains("64");
    }

    /**
     * Whitelist membership takes precedence over the system flag.
     */
    public static boolean isSystemApp(int flags, String packageName) {
        if (whitelist.contains(packageName)) {
            return false;
        }
        return (ApplicationInfo.FLAG_SYSTEM & flags) != NONE;
    }

    /**
     * Does nothing when the package has no launch intent.
     */
    public static void launchApp(String pckgName) {
        Context context = ma.getInstance();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pckgName);
        if (intent != null) {
            // NEW_TASK is needed because the starting context is not an Activity. CLEAR_TOP and
            // RESET_TASK_IF_NEEDED bring an existing task of the app back to its root.
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                CommonUtils.showToast("error");
            }
        }
    }

    public static void openPlayStore(Context context, String packageName) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // An https URL lets either the Play Store or a browser handle the intent.
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return;
        }
    }
}
