package com.garralia.chromer.apps;

import android.widget.Toast;

import com.garralia.chromer.R;
import com.garralia.chromer.ac.p.ma;
import com.garralia.chromer.ac.webplugin.WebPlugin;
import com.garralia.chromer.helper.IconLoader;
import com.garralia.chromer.view.PopupItem;

/**
 * Popup action for a WebPlugin item in AppListFragment.
 */
class UninstallAppItem extends PopupItem {

    final AppListFragment fragment;
    final WebPlugin app;

    UninstallAppItem(AppListFragment fragment, int titleRes, boolean isNew, WebPlugin app) {
        super(titleRes, isNew);
        this.fragment = fragment;
        this.app = app;
    }

    @Override
    public void onItemClick() {
        if (fragment.popupWindow != null && fragment.popupWindow.isShowing()) {
            fragment.popupWindow.dismiss();
        }
        // The success toast is shown unconditionally once loadIconInto returns; no result is
        // checked here.
        IconLoader.loadIconInto(app);
        Toast.makeText(ma.getInstance(), R.string.uninstall_success, Toast.LENGTH_SHORT).show();
    }
}
