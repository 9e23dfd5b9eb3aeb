/*
 * Toggles an app's selection in the add-app dialog when its row is tapped, and updates the row's
 * check mark, its background and the count in the dialog title. In dialog type 0 it first checks
 * the app against the device and may open InstallPromptFragment instead.
 */
package com.garralia.chromer.apps;

import android.view.View;

import com.garralia.chromer.R;
import com.garralia.chromer.app.AppInfo;
import com.garralia.chromer.helper.PackageUtils;

class AppItemClickListener implements View.OnClickListener
{
    private final AddAppDialog.AppAdapter.AppItemViewHolder holder;
    private final AppInfo app;

    AppItemClickListener(AddAppDialog.AppAdapter.AppItemViewHolder holder, AppInfo app)
    {
        this.holder = holder;
        this.app = app;
    }

    @Override
    public void onClick(View v)
    {
        AddAppDialog.AppAdapter adapter = holder.adapter;

        boolean skip = false;

        // Apps that do not fit the device architecture open the install prompt instead of being selected
        if (adapter.dialog.dialogType == 0)
        {
            if (PackageUtils.is32BitDevice())
            {
                if (!app.compatible)
                {
                    InstallPromptFragment.showInstallPrompt(false,
                            app.getPackageName(), adapter.dialog.getChildFragmentManager());
                    skip = true;
                }
            }
            else
            {
                if (app.compatible)
                {
                    InstallPromptFragment.showInstallPrompt(true,
                            app.getPackageName(), adapter.dialog.getChildFragmentManager());
                    skip = true;
                }
            }
        }
        if (skip)
            return;

        // Membership is tested with selectedApps.contains, so tapping an app that is already
        // selected deselects it.
        if (holder.adapter.dialog.selectedApps.contains(app))
        {
            holder.adapter.dialog.selectedApps.remove(app);
            holder.checkView.setVisibility(View.GONE);
            holder.itemView.setBackgroundResource(R.color.bg_ripple_tab);
        }
        else
        {
            holder.adapter.dialog.selectedApps.add(app);
            holder.checkView.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundResource(R.color.bg_card);
        }
        // The title shows only the count; after three apps are selected it reads "3".
        holder.adapter.dialog.titleView.setText("" +
                holder.adapter.dialog.selectedApps.size());
    }
}
