package com.ok.ad.sdk.facebook;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.ok.ad.sdk.AdConfigCache;

/**
 * Facebook native ad keyed by the secondary id, rendered by the SDK's template into the caller's
 * container on show.
 */
public class FacebookNativeAdapter extends AdAdapter {
    private NativeAd nativeAd;

    public FacebookNativeAdapter(AdConfigCache.AdConfig config) {
        super(config);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
            this.nativeAd = null;
        }
    }

    @Override
    public void load(Context context, AbstractAdEventListener callback) {
        this.loadListener = callback;
        this.nativeAd = new NativeAd(context, this.config.getSecondaryId());
        this.nativeAd.loadAd(this.nativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if (FacebookNativeAdapter.this.loadListener != null) {
                    FacebookNativeAdapter.this.loadListener.onLoadFailed(FacebookNativeAdapter.this.config.getSecondaryId(), adError.getErrorCode(), adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (FacebookNativeAdapter.this.loadListener != null) {
                    FacebookNativeAdapter.this.loadListener.onLoaded(FacebookNativeAdapter.this.config.getSecondaryId());
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (FacebookNativeAdapter.this.showListener != null) {
                    FacebookNativeAdapter.this.showListener.onClicked(FacebookNativeAdapter.this.config.getSecondaryId());
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        }).build());
    }

    /**
     * Needs a loaded ad and a container; the container then holds only this ad.
     */
    @Override
    public void show(Activity activity, ViewGroup bannerContainer, AbstractAdEventListener showCallback) {
        this.showListener = showCallback;
        if (bannerContainer != null && this.nativeAd != null && this.nativeAd.isAdLoaded()) {
            bannerContainer.setVisibility(View.VISIBLE);
            bannerContainer.removeAllViews();
            bannerContainer.addView(NativeAdView.render(activity, this.nativeAd));
            if (showCallback != null) {
                showCallback.onShown(this.config.getSecondaryId());
            }
        }
    }
}
