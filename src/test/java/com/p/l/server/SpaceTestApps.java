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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Apps of the device to clone: a real APK file as sourceDir, one launcher activity, one provider. */
public class SpaceTestApps {

    public static String installOnDevice(Context context, String packageName) throws IOException {
        File apk = new File(context.getCacheDir(), packageName + ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(("apk of " + packageName).getBytes());
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.versionCode = 1;
        info.requestedPermissions = new String[]{"android.permission.INTERNET"};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        ActivityInfo main = new ActivityInfo();
        main.packageName = packageName;
        main.name = packageName + ".MainActivity";
        main.processName = packageName;
        main.applicationInfo = info.applicationInfo;
        ProviderInfo provider = new ProviderInfo();
        provider.packageName = packageName;
        provider.name = packageName + ".DataProvider";
        provider.authority = packageName + ".data";
        provider.processName = packageName;
        provider.applicationInfo = info.applicationInfo;
        info.providers = new ProviderInfo[]{provider};
        shadowOf(context.getPackageManager()).installPackage(info);
        ComponentName component = new ComponentName(packageName, main.name);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addOrUpdateActivity(main);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
        return apk.getPath();
    }
}
