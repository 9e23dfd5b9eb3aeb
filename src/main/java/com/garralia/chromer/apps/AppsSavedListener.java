/*
 * Takes the apps picked in the add-app dialog for the favourites grid: it appends them to the
 * grid's adapter and adds their package names to the set stored under "app_like_set".
 */
package com.garralia.chromer.apps;

import com.garralia.chromer.app.AppInfo;
import com.tencent.mmkv.MMKV;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class AppsSavedListener implements AddAppDialog.AppSelectedListener
{
    private final AppGridFragment fragment;

    AppsSavedListener(AppGridFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onAppsSelected(List<AppInfo> selectedApps)
    {
        // The adapter call happens even for an empty list; the store is touched only when the
        // selection is non-empty.
        fragment.adapter.addItems(selectedApps);
        if (selectedApps.size() != 0)
        {
            Set<String> changed = new HashSet<>();
            for (AppInfo packageInfo : selectedApps)
                changed.add(packageInfo.getPackageName());
            if (changed.size() != 0)
            {
                Set<String> appsLikeSet = MMKV.defaultMMKV().getStringSet
                                ("app_like_set", new HashSet<String>());
                        appsLikeSet.addAll(changed);
                        MMKV.defaultMMKV().putStringSet("app_like_set",
                                new HashSet<>(appsLikeSet));
            }
        }
    }
}
