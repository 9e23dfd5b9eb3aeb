package com.garralia.chromer.ac.webplugin;

import android.view.ViewGroup;

import com.ok.ad.sdk.AdReadyListener;

/**
 * Keeps the activity and container until the space reports ready. It shows only if adHelper is set
 * and still added to the activity.
 */
class NativeAdCallback extends AdReadyListener {
    final WebPluginActivity activity;
    final ViewGroup group;

    NativeAdCallback(WebPluginActivity activity, ViewGroup group) {
        this.activity = activity;
        this.group = group;
    }

    @Override
    public void onReady(String spaceId) {
        if (activity.adHelper != null && activity.adHelper.isAdded()) {
            activity.loadNativeAd(group);
        }
    }
}
