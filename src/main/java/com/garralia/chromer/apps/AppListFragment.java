/*
 * Shows the web plugins returned by AppHelper.getWebPlugins() as a four-column grid and registers
 * itself as the adapter's click listener. showPopupMenu builds a popup for one plugin that holds a
 * single SiteShortcutItem and shows it below the tapped view. The popupWindow field keeps the last
 * popup, so each new call first dismisses the one before it. That way no more than one popup from
 * this fragment is open at a time.
 */
package com.garralia.chromer.apps;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.constraintlayout.motion.widget.AppHelper;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garralia.chromer.R;
import com.garralia.chromer.ac.webplugin.WebPlugin;
import com.garralia.chromer.base.BaseNavFragment;
import com.garralia.chromer.helper.DisplayUtils;
import com.garralia.chromer.view.PopupItem;

public class AppListFragment extends BaseNavFragment implements SimpleAppAdapter.OnSimpleItemClickListener {

    private RecyclerView recyclerView;
    private SimpleAppAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_app_list;
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);

        recyclerView = view.findViewById(R.id.app_list);
        adapter = new SimpleAppAdapter();
        // The list is read once from AppHelper.getWebPlugins() during view setup and is not reloaded afterwards.
        adapter.setItems(AppHelper.getWebPlugins());
        adapter.setListener(AppListFragment.this);
        // The grid has four columns, so nine plugins are laid out in rows of 4, 4 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(adapter);

       setTitle(getString(R.string.game_with_partner));

        setupActionButton();
    }

    /**
     * Null until the first popup is shown. After a dismiss it still points to the old window, and
     * the next call dismisses it again before replacing it.
     */
    PopupWindow popupWindow = null;
    public void showPopupMenu(WebPlugin app, View anchor) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        LinearLayout view = (LinearLayout) LayoutInflater.from(anchor.getContext()).inflate(R.layout.view_popup_menu, null);
        PopupItem shortcutItem = new SiteShortcutItem(this, R.drawable.vigour_ic_hp_navigationbar_shortcut_more, false, app);
        view.addView(shortcutItem.getView());
        // The width is a fixed 36 dp converted to pixels, while the height wraps the single item.
        int popupWidth = DisplayUtils.dpToPx(36);
        // Passing true makes the popup focusable, so it takes touch and back-key events while it
        // is open.
        popupWindow = new PopupWindow(view, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The transparent background, together with setOutsideTouchable, lets a tap outside the
        // popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }
}
