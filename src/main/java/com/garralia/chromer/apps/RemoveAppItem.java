/*
 * A popup entry that first closes the fragment's popup. It then runs an UninstallTask for the
 * app's package on the thread pool and removes the row from the adapter straight away, without
 * waiting for the uninstall to finish.
 */
package com.garralia.chromer.apps;

import com.garralia.chromer.app.ApkInfo;
import com.garralia.chromer.helper.ThreadPoolManager;
import com.garralia.chromer.view.PopupItem;

class RemoveAppItem extends PopupItem {

    final ClonedAppsFragment fragment;
    final ApkInfo app;
    /**
     * The adapter index captured when the item was built, passed unchanged to removeItem.
     */
    final int position;

    RemoveAppItem(ClonedAppsFragment f, int iconRes, boolean showDivider, ApkInfo apkInfo, int pos) {
        super(iconRes, showDivider);
        fragment = f;
        app = apkInfo;
        position = pos;
    }

    @Override
    public void onItemClick() {
        if (fragment.popupWindow != null && fragment.popupWindow.isShowing()) {
            fragment.popupWindow.dismiss();
        }
        ThreadPoolManager.getInstance().execute(new UninstallTask(fragment, app.getPackageName()));
        fragment.adapter.removeItem(position);
    }
}
