/*
 * Shows the favourite apps as a four-column grid built from the package-name set stored in MMKV
 * under "app_like_set". On view creation each saved name is resolved to an AppInfo, and names that
 * no longer resolve are dropped from the store. A placeholder item then goes first. showPopup
 * offers a settings action and a remove action; removal goes through removeApp, which updates both
 * the adapter and the stored set.
 */
package com.garralia.chromer.apps;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garralia.chromer.R;
import com.garralia.chromer.app.AppInfo;
import com.garralia.chromer.base.BaseNavFragment;
import com.garralia.chromer.helper.CommonUtils;
import com.garralia.chromer.helper.DisplayUtils;
import com.garralia.chromer.helper.PackageUtils;
import com.garralia.chromer.view.PopupItem;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AppGridFragment extends BaseNavFragment implements AppListAdapter.OnAppClickListener
{
    AppListAdapter adapter;
    private RecyclerView grid;
    /**
     * Holds at most one menu at a time, and the popup actions dismiss it before they do their
     * work.
     */
    PopupWindow popup = null;

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_apps;
    }

    @Override
    protected void onViewReady(View view)
    {
        super.onViewReady(view);
        grid = view.findViewById(R.id.app_grid);
        adapter = new AppListAdapter();
        adapter.setListener(this);
        grid.setLayoutManager(new GridLayoutManager(getContext(), 4));
        grid.setAdapter(adapter);
        // Entries that fail to resolve are removed through the iterator, so afterward this set
        // holds only resolved names and is the set that gets written back.
        final Set<String> packages = CommonUtils.getAppLikeSet();
        int storedCount = packages.size();
        Iterator<String> iterator = packages.iterator();
        List<AppInfo> packagesInfo = new ArrayList<>();
        // Drop saved packages that are no longer installed
        while (iterator.hasNext())
        {
            String packageName = iterator.next();
            AppInfo info = PackageUtils.getAppInfo(packageName);
            if (info == null)
            {
                iterator.remove();
                continue;
            }
            packagesInfo.add(info);
        }
        // For example, 5 stored names with 4 resolved writes back just those 4; when all of them
        // resolve, the store is left untouched.
        if (packagesInfo.size() != storedCount)
            MMKV.defaultMMKV().putStringSet("app_like_set", new HashSet<>(packages));
        // A placeholder without PackageInfo, marked checked, sits at index 0, so the saved apps
        // occupy adapter positions 1 onward.
        AppInfo firstItem = new AppInfo(null);
        firstItem.checked = true;
        packagesInfo.add(0, firstItem);
        adapter.setItems(packagesInfo);
        setTitle(getString(R.string.favourite_title));
    }

    @Override
    public void showPopup(AppInfo app, View view, int position)
    {
        if (popup != null)
            popup.dismiss();
        LinearLayout container = (LinearLayout) LayoutInflater.from(view.getContext())
                .inflate(R.layout.popup_menu_apps, null);
        PopupItem settings = new AppSettingsAction(this,
                R.drawable.ic_popmenu_ins, app, position);
        PopupItem remove = new RemoveAppAction(this, R.drawable.ic_popmenu_del, false, app,
                position);
        container.addView(settings.getView());
        container.addView(remove.getView());
        // With a transparent background and outside touch enabled, a tap outside the focusable
        // popup closes it.
        int width = DisplayUtils.dpToPx(36);
        popup = new PopupWindow(container, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        popup.showAsDropDown(view);
    }

    /**
     * Removes the adapter item at position first, then deletes the package name from the stored
     * set and writes back a copy; the caller must pass a position that matches app.
     */
    static void removeApp(AppGridFragment fragment, AppInfo app,
                          int position)
    {
        fragment.adapter.removeItem(position);
        String packageName = app.getPackageName();
        Set<String> appsLikeSet = MMKV.defaultMMKV().getStringSet("app_like_set", new HashSet<String>());
        appsLikeSet.remove(packageName);
        MMKV.defaultMMKV().putStringSet("app_like_set", new HashSet<>(appsLikeSet));
    }
}
