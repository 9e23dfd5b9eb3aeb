/*
 * Adapter listing WebPlugin entries with Glide-loaded rounded icons and their names. Each bind
 * attaches three listener objects that reach this adapter's listener field through the holder. A
 * row tap opens the plugin's url, while a container tap or a long press opens the AppListFragment
 * popup menu.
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
import com.garralia.chromer.ac.webplugin.WebPlugin;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class SimpleAppAdapter extends RecyclerView.Adapter {
    /**
     * Package-visible so the click listener classes can read it. Those classes cast it to
     * AppListFragment.
     */
    OnSimpleItemClickListener listener;
    private List<WebPlugin> items = new ArrayList();


    class SimpleViewHolder extends RecyclerView.ViewHolder {
        // Lets the click listener classes reach the adapter's listener.
        final SimpleAppAdapter adapter = SimpleAppAdapter.this;
        View container;
        private ImageView iconView;
        private RequestOptions options;
        private TextView titleView;

        public SimpleViewHolder(View v) {
            super(v);
            this.iconView = v.findViewById(R.id.icon);
            this.titleView = v.findViewById(R.id.label);
            this.container = v.findViewById(R.id.containerLayout);
            // One RequestOptions per holder: it shows a placeholder until the icon loads and
            // rounds the corners with radius 30.
            this.options = new RequestOptions().placeholder(R.drawable.ic_app_placeholder).transform(new RoundedCorners(30));
        }

        public void bind(WebPlugin plugin) {
            Context context = this.itemView.getContext();
            // The drawable is resolved from the plugin's resource id here and then handed to
            // Glide, which applies the placeholder and the rounded corners.
            Glide.with(context).load(context.getResources().getDrawable(plugin.iconResId)).apply(this.options).into(this.iconView);
            this.titleView.setText(plugin.name);
            this.itemView.setOnClickListener(new LaunchClickListener(this, plugin));
            this.container.setOnClickListener(new ItemClickListener(this, plugin));
            this.itemView.setOnLongClickListener(new ItemLongClickListener(this, plugin));
        }
    }

    public interface OnSimpleItemClickListener {
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SimpleViewHolder) holder).bind(this.items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_web_plugin, null);
        return new SimpleViewHolder(v);
    }

    /**
     * No notify call follows, so a list already on screen stays as drawn until the adapter is
     * notified elsewhere.
     */
    public void setItems(List<WebPlugin> items) {
        this.items = items;
    }

    public void setListener(OnSimpleItemClickListener listener) {
        this.listener = listener;
    }
}
