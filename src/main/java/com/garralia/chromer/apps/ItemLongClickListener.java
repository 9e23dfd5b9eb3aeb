package com.garralia.chromer.apps;

import android.view.View;

import com.garralia.chromer.ac.webplugin.WebPlugin;

/**
 * Long press on the row shows the same popup as ItemClickListener, but anchored at the holder's
 * container.
 */
class ItemLongClickListener implements View.OnLongClickListener {
    final WebPlugin plugin;
    final SimpleAppAdapter.SimpleViewHolder holder;

    ItemLongClickListener(SimpleAppAdapter.SimpleViewHolder holder, WebPlugin plugin) {
        this.holder = holder;
        this.plugin = plugin;
    }

    @Override
    public boolean onLongClick(View view) {
        if (this.holder.adapter.listener != null) {
            ((AppListFragment) this.holder.adapter.listener).showPopupMenu(this.plugin, this.holder.container);
        }
        // Returning true consumes the long press, so the release does not also fire the row click.
        return true;
    }
}
