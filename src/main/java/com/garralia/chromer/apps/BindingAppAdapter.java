/*
 * Data-binding adapter whose listener must be a ClonedAppsFragment. Each ApkInfo is pushed into
 * its cell's binding, and invalid items get the item_app_add layout while the others get item_app.
 * Tapping an invalid cell opens AddAppDialog in type 0 with an InstalledAppsListener, and tapping
 * a valid one starts loa. On valid cells, a container tap or a long press shows the listener's
 * popup menu with the item's bind-time position. setItems, addItems and removeItem change the list
 * and notify the RecyclerView.
 */
package com.garralia.chromer.apps;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garralia.chromer.R;
import com.garralia.chromer.app.ApkInfo;
import com.garralia.chromer.ac.p.loa;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BindingAppAdapter extends RecyclerView.Adapter {
    private List<ApkInfo> items = new ArrayList();
    private OnBindingAppClickListener listener;

    private class BindingViewHolder extends RecyclerView.ViewHolder {
        private View actionView;

        private ViewDataBinding binding;

        /**
         * Holds the binding so that bind can push each item into it. The container view is looked
         * up once from the binding's root.
         */
        public BindingViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            View itemView = binding.getRoot();
            this.binding = binding;
            this.actionView = itemView.findViewById(R.id.containerLayout);
        }

        /**
         * Listeners are reattached on every bind because holders are recycled. Invalid items use
         * their own view type, so their holders never carry popup listeners that would need
         * clearing.
         */
        public void bind(final ApkInfo app, final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (BindingAppAdapter.this.listener != null) {
                        OnBindingAppClickListener clickListener = BindingAppAdapter.this.listener;
                        ApkInfo item = app;
                        // The listener must be a ClonedAppsFragment. Any other implementation
                        // throws ClassCastException here.
                        ClonedAppsFragment clonedAppsFragment = (ClonedAppsFragment) clickListener;
                        Objects.requireNonNull(clonedAppsFragment);
                        if (item.invalid) {
                            // Type 0 puts the dialog into its check-mark selection mode. The
                            // InstalledAppsListener receives the chosen apps through
                            // onAppsSelected.
                            AddAppDialog.show(clonedAppsFragment.getParentFragmentManager(), new InstalledAppsListener(clonedAppsFragment), 0);
                        } else {
                            // Valid items start loa with the package name under
                            // "pkg".
                            Context context = clonedAppsFragment.getContext();
                            String packageName = item.getPackageName();
                            Intent intent = new Intent(context, loa.class);
                            intent.putExtra("pkg", packageName);
                            context.startActivity(intent);
                        }
                    }
                }
            });
            if (!app.invalid) {
                actionView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (BindingAppAdapter.this.listener != null) {
                            // The view passed here is the tapped container, which serves as the
                            // popup anchor. The long press below anchors to the same container.
                            BindingAppAdapter.this.listener.showPopupMenu(app, view, position);
                        }
                    }
                });
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(View view) {
                        if (BindingAppAdapter.this.listener != null) {
                            BindingAppAdapter.this.listener.showPopupMenu(app, BindingViewHolder.this.actionView, position);
                        }
                        // Returning true consumes the long press, so the release does not also
                        // fire the cell click.
                        return true;
                    }
                });
            }
            // The item is passed through setVariable(1, app) for valid and invalid entries alike.
            this.binding.setVariable(1, app);
        }
    }

    public interface OnBindingAppClickListener {
        void showPopupMenu(ApkInfo app, View anchor, int pos);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public int getItemViewType(int position) {
        // -1 marks invalid items. onCreateViewHolder inflates a separate binding layout for it.
        return this.items.get(position).invalid ? -1 : 0;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BindingViewHolder) holder).bind(this.items.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context c = parent.getContext();
        ViewDataBinding binding;
        if (viewType == -1) {
            // attachToParent is false because the RecyclerView attaches the returned root view
            // itself.
            binding = DataBindingUtil.inflate(LayoutInflater.from(c), R.layout.item_app_add, null, false);
        } else {
            binding = DataBindingUtil.inflate(LayoutInflater.from(c), R.layout.item_app, null, false);
        }
        return new BindingViewHolder(binding);
    }

    public void addItems(List<ApkInfo> items) {
        // start is read before addAll. For example, 4 existing items plus 2 new ones gives (4, 2).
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

    public void setItems(List<ApkInfo> items) {
        // Stores the caller's list without copying it, so later addItems and removeItem calls
        // write into that list.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(OnBindingAppClickListener listener) {
        this.listener = listener;
    }
}
