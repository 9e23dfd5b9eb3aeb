/*
 * Posted through postToMain by ApkScanTask after a successful plugin install, it wraps the
 * installed APK's info as an ApkInfo and appends it to the cloned-apps fragment's adapter.
 */
package com.garralia.chromer.apps;

import com.garralia.chromer.app.ApkInfo;
import com.p.l.parcel.PInstalledApkInfo;

import java.util.ArrayList;

class AddAppTask implements Runnable
{
    private final ClonedAppsFragment fragment;
    private final PInstalledApkInfo info;

    AddAppTask(ClonedAppsFragment fragment, PInstalledApkInfo info)
    {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void run()
    {
        ArrayList<ApkInfo> items = new ArrayList<>();
        // A null info still reaches addItems, as an empty list.
        if (info != null)
            items.add(new ApkInfo(info));
        fragment.adapter.addItems(items);
    }
}
