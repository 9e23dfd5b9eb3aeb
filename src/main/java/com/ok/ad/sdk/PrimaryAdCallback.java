/*
 * Load callback for a type-1 entry. On success it marks the unit loaded on its AdLoader, which may
 * fire the caller's onReady, and then reports the load to the global event listener at level 1. A
 * failure only reaches the event listener, and the unit stays not loaded, so a later load requests
 * it again.
 */
package com.ok.ad.sdk;

import com.ok.ad.sdk.adapter.AdapterCallback;

import java.util.Objects;

class PrimaryAdCallback extends AdapterCallback {

    final AdLoader loader;
    final AdReadyListener listener;
    final AdConfigCache.AdConfig config;

    PrimaryAdCallback(AdLoader loader, AdReadyListener listener, AdConfigCache.AdConfig config) {
        this.loader = loader;
        this.listener = listener;
        this.config = config;
    }

    @Override
    public void onLoaded(String adUnitId) {
        // 第一广告加载成功后回调
        AdLoader.markLoaded(loader, adUnitId, listener);
        AdSdk.getInstance().getListener().onAdLoaded(config.placementId, 1,adUnitId);
    }
    @Override
    public void onLoadFailed(String adUnitId, int errorCode,String message) {
        Objects.requireNonNull(loader);
        AdSdk.getInstance().getListener().onAdFailed(config.placementId, 1,adUnitId,errorCode,message);
    }
}
