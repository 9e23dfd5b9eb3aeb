/*
 * Reads every installed plugin APK from PluginManager and wraps each one in an ApkInfo. It then
 * posts the list to the main thread as a ShowAppsTask for the given ClonedAppsFragment.
 */
package com.garralia.chromer.apps;

import com.garralia.chromer.app.ApkInfo;
import com.garralia.chromer.helper.ThreadPoolManager;
import com.p.l.client.runtime.PluginManager;
import com.p.l.parcel.PInstalledApkInfo;

import java.util.ArrayList;
import java.util.List;

class LoadAppsTask implements Runnable {

    final ClonedAppsFragment fragment;

    LoadAppsTask(ClonedAppsFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        List<PInstalledApkInfo> apks = PluginManager.getInstance().getAllInstalledApks();
        List<ApkInfo> allApks = new ArrayList<>();
        if (!apks.isEmpty()) {
            for (PInstalledApkInfo rawInfo : apks) {
                ApkInfo apkInfo = new ApkInfo(rawInfo);
                allApks.add(apkInfo);
            }
        }
        // An ApkInfo built from null always goes at index 0, even when nothing is installed. With
        // three installed APKs the list holds four entries.
        allApks.add(0, new ApkInfo(null));
        ThreadPoolManager.getInstance().postToMain(
                new ShowAppsTask(fragment, allApks));
    }
}
