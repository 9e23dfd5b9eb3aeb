/*
 * Show callback that AdLoader.show hands to the type-1 adapter, carrying the caller's AdCallback
 * and the placement config. Shown and click events go to the global event listener at level 1.
 * They report the config's primary id, not the adUnitId the adapter passed.
 */
package com.ok.ad.sdk;

import com.ok.ad.sdk.adapter.AdapterCallback;

import java.util.Objects;

/**
 * Bridges show events for the type-1 entry. Only onError and onDismissed forward to the caller's
 * AdCallback.
 */
class PrimaryShowCallback extends AdapterCallback {

    final AdCallback callback;
     final AdConfigCache.AdConfig config;

    PrimaryShowCallback(AdLoader loader, AdCallback callback, AdConfigCache.AdConfig config) {
        this.callback = callback;
        this.config = config;
    }

    @Override
    public void onClicked(String adUnitId) {
        AdSdk.getInstance().getListener().onAdClicked(config.placementId, 1,config.getPrimaryId());
    }

    @Override
    public void onShowFailed(String adUnitId, int errorCode, String message) {
        if(callback!=null){
            Objects.requireNonNull(callback);
        }
    }

    @Override
    public void onDismissed(String adUnitId) {
        // The AdCallback may be null, because AdManager and AdLoader pass it through without
        // checking.
        if(callback!=null){
            callback.onAdDismissed(adUnitId);
        }
    }

    @Override
    public void onRewarded(String adUnitId) {
        if(callback!=null){
            Objects.requireNonNull(callback);
        }
    }

    /**
     * Impressions are dropped and reach neither the event listener nor the caller.
     */
    @Override
    public void onImpression(String adUnitId) {
    }

    @Override
    public void onError(String adUnitId, int errorCode,String message) {
        if(callback!=null){
            callback.onAdError(adUnitId,errorCode,message);
        }
    }

    @Override
    public void onShown(String adUnitId) {
        AdSdk.getInstance().getListener().onAdShown(config.placementId,1,config.getPrimaryId());
    }
}
