/*
 * Show callback that AdLoader.show hands to facebookManager for the type-2 entry. Shown and click
 * events go to the global event listener at level 2, using the config's secondary id instead of
 * the adUnitId received.
 */
package com.ok.ad.sdk;

import com.ok.ad.sdk.facebook.AbstractAdEventListener;

/**
 * Bridges show events for the type-2 entry. Only onError and onDismissed forward to the caller's
 * AdCallback.
 */
class SecondaryShowCallback extends AbstractAdEventListener {

    final AdCallback callback;
     final AdConfigCache.AdConfig config;

    SecondaryShowCallback(AdLoader loader, AdCallback callback, AdConfigCache.AdConfig config) {
        this.callback = callback;
        this.config = config;
    }

    @Override
    public void onClicked(String adUnitId) {
        AdSdk.getInstance().getListener().onAdClicked(config.placementId, 2,config.getSecondaryId());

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
    public void onImpression(String adUnitId) {
    }

    @Override
    public void onError(String adUnitId, int errorCode,String message) {
        if(callback!=null){
            callback.onAdError(adUnitId, errorCode,message);
        }
    }

    @Override
    public void onShown(String adUnitId) {
        AdSdk.getInstance().getListener().onAdShown(config.placementId,2,config.getSecondaryId());

    }
}
