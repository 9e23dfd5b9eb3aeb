package com.garralia.chromer.apps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garralia.chromer.app.AppInfo;
import com.garralia.chromer.helper.PackageUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Grid adapter over AppInfo. Checked items get their own layout, and tapping one opens the add
 * dialog instead of launching.
 */
public class AppListAdapter extends RecyclerView.Adapter {
    private List<AppInfo> items = new ArrayList();
    private OnAppClickListener listener;

    private class AppViewHolder extends RecyclerView.ViewHolder {
        private View actionView;
        private ImageView iconView;
        private TextView titleView;

        public AppViewHolder(View v) {
            super(v);
            this.iconView = (ImageView) v.findViewById(2131230985);
            this.titleView = (TextView) v.findViewById(2131231266);
            this.actionView = v.findViewById(2131230984);
            new RequestOptions().f(2131165297).U(new RoundedCorners(30));
        }

        public void bind(final AppInfo app, final int position) {
            this.a.getContext();
            this.a.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppListAdapter.this.listener != null) {
                        OnAppClickListener clickListener = AppListAdapter.this.listener;
                        AppInfo item = app;
                        // The listener is cast to AppGridFragment, so any other OnAppClickListener
                        // implementation throws ClassCastException on tap.
                        AppGridFragment appGridFragment = (AppGridFragment) clickListener;
                        Objects.requireNonNull(appGridFragment);
                        // Checked items open AddAppDialog with type 1 and a saving callback. Other
                        // items launch their package.
                        if (item.checked) {
                            AddAppDialog.show(appGridFragment.w(), new AppsSavedListener(appGridFragment), 1);
                        } else {
                            PackageUtils.launchApp(item.getPackageName());
                        }
                    }
                }
            });
            // Icon, label, action and long-press handlers are bound only for unchecked entries.
            if (!app.checked) {
                this.iconView.setImageDrawable(app.getIcon());
                this.titleView.setText(app.getLabel());
                this.actionView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (AppListAdapter.this.listener != null) {
                            ((AppGridFragment) AppListAdapter.this.listener).onActionClick(app, v, position);
                        }
                    }
                });
                this.a.setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(View v) {
                        if (AppListAdapter.this.listener != null) {
                            ((AppGridFragment) AppListAdapter.this.listener).onActionClick(app, AppViewHolder.this.actionView, position);
                        }
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
            }
        }
    }

    public interface OnAppClickListener {
    }

    @Override
    public int b() {
        return this.items.size();
    }

    /**
     * -1 marks checked items. j() picks the layout from this value.
     */
    public int d(int position) {
        return ((AppInfo) this.items.get(position)).checked ? -1 : 0;
    }

    public void i(RecyclerView.ViewHolder holder, int position) {
        ((AppViewHolder) holder).bind((AppInfo) this.items.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder j(ViewGroup parent, int viewType) {
        Context c = parent.getContext();
        View v;
        if (viewType == -1) {
            // A null parent inflates the row without layout params from the RecyclerView.
            v = LayoutInflater.from(c).inflate(2131427381, null);
        } else {
            v = LayoutInflater.from(c).inflate(2131427378, null);
        }
        return new AppViewHolder(v);
    }

    public void addItems(List<AppInfo> items) {
        // start is read before addAll so g() gets the first new index. For example, 5 existing
        // items plus 3 new ones gives g(5, 3).
        int start = this.items.size();
        this.items.addAll(items);
        g(start, items.size());
    }

    public void removeItem(int pos) {
        // The removal is skipped when pos is past the end. h and g are called either way.
        if (pos < this.items.size()) {
            this.items.remove(pos);
        }
        h(pos);
        g(pos, this.items.size());
    }

    public void setItems(List<AppInfo> items) {
        // Keeps the caller's list without copying, so later addItems and removeItem change that
        // list too.
        this.items = items;
        f();
    }

    public void setListener(OnAppClickListener listener) {
        this.listener = listener;
    }
}
