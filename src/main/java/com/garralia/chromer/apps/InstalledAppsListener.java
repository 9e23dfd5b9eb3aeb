package com.garralia.chromer.apps;

import com.garralia.chromer.app.AppInfo;
import com.garralia.chromer.helper.ThreadPoolManager;

import java.util.List;

/**
 * Starts installing the chosen apps in the background when there are any. Shows the install dialog
 * in every case, even for null or empty selections.
 */
class InstalledAppsListener implements AddAppDialog.AppSelectedListener
{
    private final ClonedAppsFragment fragment;

    InstalledAppsListener(ClonedAppsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onAppsSelected(List<AppInfo> selectedApps)
    {
        // The dialog's add is queued first, so the scan's closing of it always comes after.
        ClonedAppsFragment.showInstallDialog(fragment, selectedApps);
        if (selectedApps != null && !selectedApps.isEmpty())
            ThreadPoolManager.getInstance().execute(new ApkScanTask(fragment, selectedApps));
    }
}
