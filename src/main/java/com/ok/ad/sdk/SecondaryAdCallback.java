/*
 * Load callback for a type-2 entry, handed to facebookManager by AdLoader.load. On success it
 * marks the unit loaded, which may fire the caller's onReady, then reports to the global event
 * listener at level 2. A failure only reaches the event listener, and the unit stays not loaded,
 * so a later load requests it again.
 */
package com.ok.ad.sdk;

import com.ok.ad.sdk.facebook.AbstractAdEventListener;

import java.util.Objects;

class SecondaryAdCallback extends AbstractAdEventListener {

    final AdLoader loader;
    final AdReadyListener listener;
    final AdConfigCache.AdConfig config;

    SecondaryAdCallback(AdLoader loader, AdReadyListener listener, AdConfigCache.AdConfig config) {
        this.loader = loader;
        this.listener = listener;
        this.config = config;
    }

    @Override
    public void onLoaded(String adUnitId) {
        AdLoader.markLoaded(loader, adUnitId, listener);
        AdSdk.getInstance().getListener().onAdLoaded(config.placementId,2,adUnitId);

    }

    @Override
    public void onLoadFailed(String adUnitId, int errorCode,String message) {

        Objects.requireNonNull(loader);
        AdSdk.getInstance().getListener().onAdFailed(config.placementId,2,adUnitId,errorCode,message);
    }
}
