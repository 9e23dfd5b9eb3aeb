/*
 * Grid adapter whose listener must be an AppGridFragment. Each AppInfo becomes a regular app cell
 * or, when its checked flag is set, a separate "add" cell with its own layout. Tapping a checked
 * cell opens AddAppDialog in type 1 with an AppsSavedListener, and tapping a regular cell launches
 * the app by package name. Tapping a regular cell's container, or long-pressing the cell, shows
 * the listener's popup. setItems replaces the list, addItems grows it and removeItem shrinks it.
 */
package com.garralia.chromer.apps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garralia.chromer.R;
import com.garralia.chromer.app.AppInfo;
import com.garralia.chromer.helper.PackageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AppListAdapter extends RecyclerView.Adapter {
    private List<AppInfo> items = new ArrayList();
    private OnAppClickListener listener;

    private class AppViewHolder extends RecyclerView.ViewHolder {
        private View actionView;
        private ImageView iconView;
        private TextView titleView;

        public AppViewHolder(View v) {
            super(v);
            this.iconView = v.findViewById(R.id.icon);
            this.titleView = v.findViewById(R.id.label);
            this.actionView = v.findViewById(R.id.containerLayout);
        }

        /**
         * Listeners are set on every bind because holders are recycled. The position passed to
         * showPopup is the value captured at bind time.
         */
        public void bind(final AppInfo app, final int position) {
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppListAdapter.this.listener != null) {
                        OnAppClickListener clickListener = AppListAdapter.this.listener;
                        AppInfo item = app;
                        // The listener must be an AppGridFragment. Any other implementation throws
                        // ClassCastException here.
                        AppGridFragment appGridFragment = (AppGridFragment) clickListener;
                        Objects.requireNonNull(appGridFragment);
                        if (item.checked) {
                            AddAppDialog.show(appGridFragment.getParentFragmentManager(), new AppsSavedListener(appGridFragment), 1);
                        } else {
                            PackageUtils.launchApp(item.getPackageName());
                        }
                    }
                }
            });
            // Checked cells skip the icon, label and popup wiring, so they show only what the
            // item_like_add layout inflates and respond only to the cell tap.
            if (!app.checked) {
                this.iconView.setImageDrawable(app.getIcon());
                this.titleView.setText(app.getLabel());
                this.actionView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (AppListAdapter.this.listener != null) {
                            AppListAdapter.this.listener.showPopup(app, v, position);
                        }
                    }
                });
                this.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(View v) {
                        if (AppListAdapter.this.listener != null) {
                            AppListAdapter.this.listener.showPopup(app, AppViewHolder.this.actionView, position);
                        }
                        // Returning false leaves the long press unconsumed, so lifting the finger
                        // also runs the cell's click handler after the popup is requested.
                        return false;
                    }
                });
            }
        }
    }

    public interface OnAppClickListener {
        void showPopup(AppInfo app, View view, int position);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * -1 marks checked items. onCreateViewHolder picks the layout from this value.
     */
    public int getItemViewType(int position) {
        return this.items.get(position).checked ? -1 : 0;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AppViewHolder) holder).bind(this.items.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context c = parent.getContext();
        View v;
        // A viewType of -1 comes from getItemViewType for checked items.
        if (viewType == -1) {
            v = LayoutInflater.from(c).inflate(R.layout.item_like_add, null);
        } else {
            v = LayoutInflater.from(c).inflate(R.layout.item_app, null);
        }
        return new AppViewHolder(v);
    }

    public void addItems(List<AppInfo> items) {
        // start is read before addAll so notifyItemRangeChanged gets the first new index. For
        // example, 5 existing items plus 3 new ones gives (5, 3).
        int start = this.items.size();
        this.items.addAll(items);
        notifyItemRangeChanged(start, items.size());
    }

    public void removeItem(int pos) {
        // The removal is skipped when pos is past the end. Both notifications are sent either way.
        if (pos < this.items.size()) {
            this.items.remove(pos);
        }
        notifyItemRemoved(pos);
        notifyItemRangeChanged(pos, this.items.size());
    }

    /**
     * Stores the caller's list itself, so later addItems and removeItem calls change that same
     * list.
     */
    public void setItems(List<AppInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(OnAppClickListener listener) {
        this.listener = listener;
    }
}
