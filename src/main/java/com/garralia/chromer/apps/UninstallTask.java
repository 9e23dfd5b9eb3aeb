package com.garralia.chromer.apps;

import com.garralia.chromer.R;
import com.garralia.chromer.helper.CommonUtils;
import com.p.l.client.runtime.PluginManager;

/**
 * Keeps only the package name. After the plugin manager call it posts a delete-icon toast.
 */
class UninstallTask implements Runnable
{
    private final String packageName;

    UninstallTask(ClonedAppsFragment fragment, String packageName)
    {
        this.packageName = packageName;
    }

    @Override
    public void run()
    {
        PluginManager.getInstance().uninstallPackage(packageName, false);
        CommonUtils.postImageToast(R.drawable.ic_popmenu_del, -1);
    }
}
