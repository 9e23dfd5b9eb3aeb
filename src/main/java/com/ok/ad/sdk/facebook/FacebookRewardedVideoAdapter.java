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
public class FacebookRewardedVideoAdapter extends AdAdapter {
    private RewardedVideoAd rewardedVideoAd;

    public FacebookRewardedVideoAdapter(AdConfigCache.AdConfig config) {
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
                if (FacebookRewardedVideoAdapter.this.loadListener != null) {
                    FacebookRewardedVideoAdapter.this.loadListener.onLoadFailed(FacebookRewardedVideoAdapter.this.config.getSecondaryId(), adError.getErrorCode(), adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (FacebookRewardedVideoAdapter.this.loadListener != null) {
                    FacebookRewardedVideoAdapter.this.loadListener.onLoaded(FacebookRewardedVideoAdapter.this.config.getSecondaryId());
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (FacebookRewardedVideoAdapter.this.showListener != null) {
                    FacebookRewardedVideoAdapter.this.showListener.onClicked(FacebookRewardedVideoAdapter.this.config.getSecondaryId());
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                if (FacebookRewardedVideoAdapter.this.showListener != null) {
                    FacebookRewardedVideoAdapter.this.showListener.onShown(FacebookRewardedVideoAdapter.this.config.getSecondaryId());
                }
            }

            @Override
            public void onRewardedVideoCompleted() {
                if (FacebookRewardedVideoAdapter.this.showListener != null) {
                    FacebookRewardedVideoAdapter.this.showListener.onRewarded(FacebookRewardedVideoAdapter.this.config.getSecondaryId());
                }
            }

            @Override
            public void onRewardedVideoClosed() {
                if (FacebookRewardedVideoAdapter.this.showListener != null) {
                    FacebookRewardedVideoAdapter.this.showListener.onDismissed(FacebookRewardedVideoAdapter.this.config.getSecondaryId());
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
