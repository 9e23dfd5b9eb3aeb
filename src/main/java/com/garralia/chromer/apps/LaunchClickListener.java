/*
 * Whole-row click handler, created anew on each bind by SimpleAppAdapter. It does nothing while
 * the adapter has no listener.
 */
package com.garralia.chromer.apps;

import android.view.View;

import androidx.constraintlayout.motion.widget.AppHelper;

import com.garralia.chromer.ac.webplugin.WebPlugin;

/**
 * Row tap handler. Hands the plugin's url and the AppListFragment's getActivity() to AppHelper.openWebPlugin.
 */
class LaunchClickListener implements View.OnClickListener {
    final WebPlugin plugin;
    final SimpleAppAdapter.SimpleViewHolder holder;

    LaunchClickListener(SimpleAppAdapter.SimpleViewHolder holder, WebPlugin plugin) {
        this.holder = holder;
        this.plugin = plugin;
    }

    @Override
    public void onClick(View view) {
        if (this.holder.adapter.listener != null) {
            // The listener is cast to AppListFragment, so any other listener type throws
            // ClassCastException on tap.
            AppHelper.openWebPlugin(((AppListFragment) this.holder.adapter.listener).getActivity(), this.plugin.url);
        }
    }
}
