/*
 * A popup entry that closes the fragment's popup and then logs one event with empty parameters.
 * The event name joins the track_item_click string, the package name and the version name with
 * underscores. For example, a prefix, "com.example.app" and "1.2" give prefix_com.example.app_1.2.
 */
package com.garralia.chromer.apps;

import androidx.constraintlayout.motion.widget.AppHelper;

import com.garralia.chromer.R;
import com.garralia.chromer.app.ApkInfo;
import com.garralia.chromer.view.PopupItem;

class TrackItemClick extends PopupItem {

    final ClonedAppsFragment fragment;
    final ApkInfo app;

    TrackItemClick(ClonedAppsFragment fragment, int iconRes, boolean showDivider, ApkInfo app) {
        super(iconRes, showDivider);
        this.fragment = fragment;
        this.app = app;
    }

    @Override
    public void onItemClick() {
        if (fragment.popupWindow != null && fragment.popupWindow.isShowing()) {
            fragment.popupWindow.dismiss();
        }
        AppHelper.logEvent(fragment.getString(R.string.track_item_click) + "_" + app.getPackageName() + "_" + app.getVersionName(), AppHelper.eventParams(""));
    }
}
