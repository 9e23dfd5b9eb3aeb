/*
 * Shows a Facebook full-screen interstitial for the config's secondary id. load() creates a new
 * InterstitialAd and forwards load results to loadListener, while clicks, display and dismissal go
 * to showListener. show() only records the listener and starts the ad once the SDK reports it
 * loaded.
 */
package com.ok.ad.sdk.facebook;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.ok.ad.sdk.AdConfigCache;

public class FacebookInterstitialAdapter extends AdAdapter {
    /**
     * A new instance is created on each load() and released only in destroy().
     */
    private InterstitialAd interstitialAd;

    public FacebookInterstitialAdapter(AdConfigCache.AdConfig config) {
        super(config);
    }

    @Override
    public void destroy() {
        // The listeners are cleared before the ad is destroyed, so no late event reaches a caller.
        super.destroy();
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
            this.interstitialAd = null;
        }
    }

    @Override
    public void load(Context context, final AbstractAdEventListener callback) {
        this.loadListener = callback;
        this.interstitialAd = new InterstitialAd(context, this.config.getSecondaryId());
        this.interstitialAd.loadAd(this.interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if (FacebookInterstitialAdapter.this.loadListener != null) {
                    FacebookInterstitialAdapter.this.loadListener.onLoadFailed(FacebookInterstitialAdapter.this.config.getSecondaryId(), adError.getErrorCode(), adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The loaded ad is not stored elsewhere; show() asks the SDK for its loaded state
                // instead.
                if (FacebookInterstitialAdapter.this.loadListener != null) {
                    FacebookInterstitialAdapter.this.loadListener.onLoaded(FacebookInterstitialAdapter.this.config.getSecondaryId());
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (FacebookInterstitialAdapter.this.showListener != null) {
                    FacebookInterstitialAdapter.this.showListener.onClicked(FacebookInterstitialAdapter.this.config.getSecondaryId());
                }
            }

            // Impressions are ignored; the shown event comes from onInterstitialDisplayed below.
            @Override
            public void onLoggingImpression(Ad ad) {
            }

            // Display maps to onShown, and dismissal maps to onDismissed.
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                if (FacebookInterstitialAdapter.this.showListener != null) {
                    FacebookInterstitialAdapter.this.showListener.onShown(FacebookInterstitialAdapter.this.config.getSecondaryId());
                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (FacebookInterstitialAdapter.this.showListener != null) {
                    FacebookInterstitialAdapter.this.showListener.onDismissed(FacebookInterstitialAdapter.this.config.getSecondaryId());
                }
            }
        }).build());
    }

    @Override
    public void show(Activity activity, ViewGroup bannerContainer, AbstractAdEventListener showCallback) {
        this.showListener = showCallback;
        // If nothing is loaded the call returns with no callback, so the caller receives neither
        // onShown nor a failure.
        if (this.interstitialAd != null && this.interstitialAd.isAdLoaded()) {
            this.interstitialAd.show();
        }
    }
}
