package com.garralia.chromer.apps;

import android.view.View;

import com.garralia.chromer.app.ApkInfo;

import java.util.List;

class ShowAppsTask implements Runnable {

    final AppGridFragment2 fragment;
    final List<ApkInfo> apps;

    ShowAppsTask(AppGridFragment2 f, List<ApkInfo> list) {
        fragment = f;
        apps = list;
    }

    @Override
    public void run() {
        // Loading can finish after the screen is gone, so skip the update when e() is null, L() is
        // false or e() is destroyed.
        if (fragment.e() == null || !fragment.L()
                || fragment.e().isDestroyed()) {
            return;
        }
        fragment.progressBar.setVisibility(View.GONE);
        fragment.adapter.setItems(apps);
    }
}
