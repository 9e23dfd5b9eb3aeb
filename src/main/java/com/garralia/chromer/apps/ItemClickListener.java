/*
 * Click handler for a web-plugin cell's container. When the adapter has a listener, which must be
 * an AppListFragment, it opens that fragment's popup menu anchored on the tapped view.
 */
package com.garralia.chromer.apps;

import android.view.View;

import com.garralia.chromer.ac.webplugin.WebPlugin;

class ItemClickListener implements View.OnClickListener {
    final WebPlugin plugin;
    final SimpleAppAdapter.SimpleViewHolder holder;

    ItemClickListener(SimpleAppAdapter.SimpleViewHolder holder, WebPlugin plugin) {
        this.holder = holder;
        this.plugin = plugin;
    }

    @Override
    public void onClick(View view) {
        if (this.holder.adapter.listener != null) {
            ((AppListFragment) this.holder.adapter.listener).showPopupMenu(this.plugin, view);
        }
    }
}
