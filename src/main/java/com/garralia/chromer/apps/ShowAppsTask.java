package com.garralia.chromer.apps;

import android.view.View;

import com.garralia.chromer.app.ApkInfo;

import java.util.List;

class ShowAppsTask implements Runnable {

    final ClonedAppsFragment fragment;
    final List<ApkInfo> apps;

    ShowAppsTask(ClonedAppsFragment f, List<ApkInfo> list) {
        fragment = f;
        apps = list;
    }

    @Override
    public void run() {
        // Loading can finish after the screen is gone, so skip the update when the activity is
        // null or destroyed, or the fragment is not added.
        if (fragment.getActivity() == null || !fragment.isAdded()
                || fragment.getActivity().isDestroyed()) {
            return;
        }
        fragment.progressBar.setVisibility(View.GONE);
        fragment.adapter.setItems(apps);
    }
}
