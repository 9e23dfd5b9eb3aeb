package com.garralia.chromer.ac.webplugin;

import android.widget.PopupWindow;

/**
 * Registered once, when onClick first builds the menu popup.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    final WebPluginActivity activity;

    PopupDismissListener(WebPluginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // Nothing to restore when the menu closes
    }
}
