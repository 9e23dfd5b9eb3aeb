/*
 * Installs the chosen apps as plugins in one batch and reports the results to the cloned-apps
 * fragment. The source APK path of each app is mapped to a single install-flags value and handed
 * to PluginHelper.installPlugins. Its callback posts an AddAppTask for every successful install
 * and, once allDone is reported, posts the closing of the install dialog.
 */
package com.garralia.chromer.apps;

import app.plugin.bridge.PluginHelper;

import com.garralia.chromer.app.AppInfo;
import com.garralia.chromer.helper.PackageUtils;
import com.garralia.chromer.helper.ThreadPoolManager;
import com.p.l.parcel.PInstalledApkInfo;

import java.util.LinkedHashMap;
import java.util.List;

class ApkScanTask implements Runnable
{
    private final ClonedAppsFragment fragment;
    private final List apps;

    ApkScanTask(ClonedAppsFragment fragment, List apps)
    {
        this.fragment = fragment;
        this.apps = apps;
    }

    @Override
    public void run()
    {
        // LinkedHashMap keeps the selection order, and two apps with the same sourceDir collapse
        // into one entry.
        final LinkedHashMap<String, Integer> pathMap = new LinkedHashMap<>();
        // The value depends only on whether the device is 32-bit, and every path in the batch gets
        // the same value.
        int flags = PackageUtils.is32BitDevice() ? 1408 : 384;
        for (AppInfo model : (List<AppInfo>) apps)
            pathMap.put(model.getPackageInfo().applicationInfo.
                    sourceDir, flags);
        PluginHelper.installPlugins(pathMap, new PluginHelper.InstallCallback()
        {
            @Override
            public void onInstallResult(String sourcePath, String localPath,
                                        boolean allDone, boolean success, String reason)
            {
                if (success)
                {
                    PInstalledApkInfo info = PluginHelper.getInstalledApkInfo(localPath, 0);
                    ThreadPoolManager.getInstance().postToMain(new AddAppTask(fragment, info));
                }
                // Dismissal waits for allDone regardless of success, so failures still close the
                // dialog. Posted to the main thread, behind the dialog's own add.
                if (allDone)
                    ThreadPoolManager.getInstance().postToMain(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ClonedAppsFragment.dismissInstallDialog(fragment);
                        }
                    });
            }
        });
    }
}
