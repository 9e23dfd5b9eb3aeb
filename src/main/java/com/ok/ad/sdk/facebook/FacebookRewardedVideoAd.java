package com.ok.ad.sdk.facebook;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.ok.ad.sdk.AdConfigCache;

/**
 * Full-screen Facebook rewarded video keyed by the secondary id. Impression, reward and close
 * events come from the SDK listener and go to showListener.
 */
public class FacebookRewardedVideoAd extends AdAdapter {
    private RewardedVideoAd rewardedVideoAd;

    public FacebookRewardedVideoAd(AdConfigCache.AdConfig config) {
        super(config);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (this.rewardedVideoAd != null) {
            this.rewardedVideoAd.destroy();
            this.rewardedVideoAd = null;
        }
    }

    @Override
    public void load(Context context, AbstractAdEventListener callback) {
        this.loadListener = callback;
        this.rewardedVideoAd = new RewardedVideoAd(context, this.config.getSecondaryId());
        this.rewardedVideoAd.loadAd(this.rewardedVideoAd.buildLoadAdConfig().withAdListener(new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if (FacebookRewardedVideoAd.this.loadListener != null) {
                    FacebookRewardedVideoAd.this.loadListener.onLoadFailed(FacebookRewardedVideoAd.this.config.getSecondaryId(), adError.getErrorCode(), adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (FacebookRewardedVideoAd.this.loadListener != null) {
                    FacebookRewardedVideoAd.this.loadListener.onLoaded(FacebookRewardedVideoAd.this.config.getSecondaryId());
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (FacebookRewardedVideoAd.this.showListener != null) {
                    FacebookRewardedVideoAd.this.showListener.onClicked(FacebookRewardedVideoAd.this.config.getSecondaryId());
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                if (FacebookRewardedVideoAd.this.showListener != null) {
                    FacebookRewardedVideoAd.this.showListener.onShown(FacebookRewardedVideoAd.this.config.getSecondaryId());
                }
            }

            @Override
            public void onRewardedVideoCompleted() {
                if (FacebookRewardedVideoAd.this.showListener != null) {
                    FacebookRewardedVideoAd.this.showListener.onRewarded(FacebookRewardedVideoAd.this.config.getSecondaryId());
                }
            }

            @Override
            public void onRewardedVideoClosed() {
                if (FacebookRewardedVideoAd.this.showListener != null) {
                    FacebookRewardedVideoAd.this.showListener.onDismissed(FacebookRewardedVideoAd.this.config.getSecondaryId());
                }
            }
        }).build());
    }

    /**
     * Shows the video only when it reports itself loaded; the container is not used.
     */
    @Override
    public void show(Activity activity, ViewGroup bannerContainer, AbstractAdEventListener showCallback) {
        this.showListener = showCallback;
        if (this.rewardedVideoAd != null && this.rewardedVideoAd.isAdLoaded()) {
            this.rewardedVideoAd.show();
        }
    }
}
