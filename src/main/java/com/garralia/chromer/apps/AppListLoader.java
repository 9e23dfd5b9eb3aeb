/*
 * Loads the app list for the add-app dialog and hands it to AddAppDialog.notifyAppsLoaded. Dialog
 * type 0 gets PackageUtils' launchable apps; any other type gets the installed packages, filtered
 * below.
 */
package com.garralia.chromer.apps;

import android.content.pm.PackageInfo;

import com.garralia.chromer.ac.p.ma;
import com.garralia.chromer.app.AppInfo;
import com.garralia.chromer.helper.CommonUtils;
import com.garralia.chromer.helper.PackageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class AppListLoader implements Runnable
{
    private final AddAppDialog dialog;

    AppListLoader(AddAppDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        // Type 0 returns early, so the filter below never applies to it.
        if (dialog.dialogType == 0)
        {
            List<AppInfo> launchable = PackageUtils.getLaunchableApps();
            AddAppDialog.notifyAppsLoaded(dialog, launchable);
            return;
        }
        // Installed non-system apps that are not in the liked set yet
        List<PackageInfo> installed =
                ma.getInstance().getPackageManager().getInstalledPackages(0);
        List<AppInfo> unlikedApps = new ArrayList<>();
        Set<String> likedSet = CommonUtils.getAppLikeSet();
        for (PackageInfo packageInfo : installed)
        {
            // A package is kept only if isSystemApp rejects it and its name isn't in the liked
            // set, so an app already on the favourites grid is left out.
            if (PackageUtils.isSystemApp(packageInfo.applicationInfo.flags,
                    packageInfo.packageName))
                continue;
            if (likedSet.contains(packageInfo.packageName))
                continue;
            unlikedApps.add(new AppInfo(packageInfo));
        }
        AddAppDialog.notifyAppsLoaded(dialog, unlikedApps);
    }
}
