/*
 * Shows a Facebook banner of fixed 50dp height in a caller's container. load() replaces any
 * earlier banner with a new AdView for the secondary id and marks it activated once it loads;
 * show() attaches it only in that state. Load results go to loadListener and clicks to
 * showListener.
 */
package com.ok.ad.sdk.facebook;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.ok.ad.sdk.AdConfigCache;

public class FacebookBannerAdapter extends AdAdapter {
    /**
     * Replaced on each load(); its activated flag records that the current instance has finished
     * loading.
     */
    private AdView bannerView;

    public FacebookBannerAdapter(AdConfigCache.AdConfig config) {
        super(config);
    }

    @Override
    public void destroy() {
        // Clears the listeners first, so callbacks that arrive during teardown are ignored.
        super.destroy();
        if (this.bannerView != null) {
            this.bannerView.destroy();
            this.bannerView = null;
        }
    }

    @Override
    public void load(final Context context, final AbstractAdEventListener callback) {
        this.loadListener = callback;
        // The old banner is destroyed but not detached from its parent; the new instance starts
        // not activated, so show() does nothing until it loads.
        if (this.bannerView != null) {
            this.bannerView.destroy();
        }
        this.bannerView = new AdView(context, this.config.getSecondaryId(), AdSize.BANNER_HEIGHT_50);
        this.bannerView.loadAd(this.bannerView.buildLoadAdConfig().withAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if (FacebookBannerAdapter.this.loadListener != null) {
                    FacebookBannerAdapter.this.loadListener.onLoadFailed(FacebookBannerAdapter.this.config.getSecondaryId(), adError.getErrorCode(), adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The activated flag is the loaded marker that show() checks.
                FacebookBannerAdapter.this.bannerView.setActivated(true);
                if (FacebookBannerAdapter.this.loadListener != null) {
                    FacebookBannerAdapter.this.loadListener.onLoaded(FacebookBannerAdapter.this.config.getSecondaryId());
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Clicks go to showListener, which stays null until show() is called.
                if (FacebookBannerAdapter.this.showListener != null) {
                    FacebookBannerAdapter.this.showListener.onClicked(FacebookBannerAdapter.this.config.getSecondaryId());
                }
            }

            // Impressions are not forwarded; show() reports onShown instead.
            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());
    }

    /**
     * Attaches the banner only when a container and banner exist and the banner view is activated,
     * which onAdLoaded marks.
     * In any other state the container is left untouched and no callback is sent.
     */
    @Override
    public void show(Activity activity, ViewGroup bannerContainer, AbstractAdEventListener showCallback) {
        this.showListener = showCallback;
        if (bannerContainer != null && this.bannerView != null) {
            if (this.bannerView.isActivated()) {
                bannerContainer.removeAllViews();
                // An Android view can have only one parent, so a banner shown earlier in another
                // container is detached before adding it here.
                if (this.bannerView.getParent() != null) {
                    ((ViewGroup) this.bannerView.getParent()).removeView(this.bannerView);
                }
                bannerContainer.addView(this.bannerView);
                if (showCallback != null) {
                    showCallback.onShown(this.config.getSecondaryId());
                }
            }
        }
    }
}
