package com.garralia.chromer.apps;

import android.widget.Toast;

import com.garralia.chromer.R;
import com.garralia.chromer.ac.p.ma;
import com.garralia.chromer.ac.webplugin.WebPlugin;
import com.garralia.chromer.helper.IconLoader;
import com.garralia.chromer.view.PopupItem;

/**
 * Popup action that puts a home-screen shortcut for a WebPlugin item of AppListFragment.
 */
class SiteShortcutItem extends PopupItem {

    final AppListFragment fragment;
    final WebPlugin app;

    SiteShortcutItem(AppListFragment fragment, int iconRes, boolean showDivider, WebPlugin app) {
        super(iconRes, showDivider);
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
