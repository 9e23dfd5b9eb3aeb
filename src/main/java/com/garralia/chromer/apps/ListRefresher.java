/*
 * Hides the add-app dialog's progress bar and gives the loaded app list to its adapter, so it must
 * run on the UI thread.
 */
package com.garralia.chromer.apps;

import android.view.View;

import java.util.List;

class ListRefresher implements Runnable
{
    private final AddAppDialog dialog;
    private final List apps;

    ListRefresher(AddAppDialog dialog, List apps)
    {
        this.dialog = dialog;
        this.apps = apps;
    }

    @Override
    public void run()
    {
        dialog.progressBar.setVisibility(View.GONE);
        dialog.adapter.setApps(apps);
    }
}
