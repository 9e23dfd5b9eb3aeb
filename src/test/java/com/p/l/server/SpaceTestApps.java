/*
 * Test helper that registers device apps with Robolectric's package manager and swaps system
 * services. installOnDevice writes a small file as the APK, builds a PackageInfo whose sourceDir
 * is that file, adds one exported launcher activity and one provider, and returns the path for
 * installing into the space. replaceSystemService and restoreSystemServices share the REPLACED
 * map, so a test can swap several services and get the originals back.
 */
package com.p.l.server;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.os.IInterface;

import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Apps of the device to clone: a real APK file as sourceDir, one launcher activity, one provider;
 * and system services replaced for a test.
 */
public class SpaceTestApps {
    /**
     * This is ShadowServiceManager's own map, taken by reflection so entries can be put back or
     * removed directly.
     */
    private static final Map<String, Object> SERVICES = ReflectionHelpers.getStaticField(ShadowServiceManager.class, "binderServices");
    /**
     * Maps each name to its original entry, or null if there was none.
     */
    private static final Map<String, Object> REPLACED = new HashMap<>();

    /** Puts service under name in the system's service manager, until restoreSystemServices. */
    public static <T extends IInterface> void replaceSystemService(String name, Class<T> type, T service) {
        // Only the first original is kept, so replacing a name twice still restores the original
        // entry, not the first replacement.
        if (!REPLACED.containsKey(name)) {
            REPLACED.put(name, SERVICES.get(name));
        }
        ShadowServiceManager.addBinderService(name, type, service);
    }

    public static void restoreSystemServices() {
        REPLACED.forEach((name, service) -> {
            // A name that had no entry before is removed instead of being mapped to null.
            if (service == null) {
                SERVICES.remove(name);
            } else {
                SERVICES.put(name, service);
            }
        });
        // The map is cleared so the next test starts with nothing to restore.
        REPLACED.clear();
    }

    public static String installOnDevice(Context context, String packageName) throws IOException {
        // With no label and version 1, the file is named packageName-1.apk and the versionName is
        // "1.0".
        return installOnDevice(context, packageName, null, 1);
    }

    /** The app of that label and version (named versionCode.0); its APK is a file of its own. */
    public static String installOnDevice(Context context, String packageName, String label, int versionCode) throws IOException {
        // Each package and version gets its own file, so a new version does not overwrite an older
        // file, while the same pair writes over its earlier file.
        File apk = new File(context.getCacheDir(), packageName + "-" + versionCode + ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // The contents are plain text; the file only has to exist so it can serve as
            // sourceDir.
            out.write(("apk of " + packageName + " " + versionCode).getBytes());
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = versionCode + ".0";
        info.versionCode = versionCode;
        info.requestedPermissions = new String[]{"android.permission.INTERNET"};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        // A null label leaves nonLocalizedLabel null.
        info.applicationInfo.nonLocalizedLabel = label;
        ActivityInfo main = new ActivityInfo();
        main.packageName = packageName;
        main.name = packageName + ".MainActivity";
        main.processName = packageName;
        main.exported = true;
        main.applicationInfo = info.applicationInfo;
        ProviderInfo provider = new ProviderInfo();
        provider.packageName = packageName;
        provider.name = packageName + ".DataProvider";
        // The provider's authority is the package name plus ".data".
        provider.authority = packageName + ".data";
        provider.processName = packageName;
        provider.applicationInfo = info.applicationInfo;
        info.providers = new ProviderInfo[]{provider};
        shadowOf(context.getPackageManager()).installPackage(info);
        ComponentName component = new ComponentName(packageName, main.name);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER filter below makes this activity answer launcher queries for the
        // package.
        shadowOf(context.getPackageManager()).addOrUpdateActivity(main);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
        return apk.getPath();
    }
}
