package com.ok.ad.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ok.ad.sdk.AdConfigCache;

/**
 * Wraps one AdMob rewarded ad: load() fetches it for the primary id and keeps it, and show() plays
 * it full screen and maps its events to the show callback. Load results go to listener, while
 * dismissal, failure to show and earned rewards go to showListener. A rewarded show never sends
 * onShown; the caller learns the outcome from onRewarded, onDismissed or onShowFailed.
 */
public class AdmobRewardedAdapter extends BaseAdapter {
    /**
     * Set only by a successful load and kept after show(); show() does nothing while it is null.
     */
    private RewardedAd rewardedAd;

    public AdmobRewardedAdapter(AdConfigCache.AdConfig config) {
        super(config);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Detaching the full-screen callback stops dismissal or show-failure events from reaching
        // the adapter after destroy.
        if (this.rewardedAd != null) {
            this.rewardedAd.setFullScreenContentCallback(null);
        }
        this.showListener = null;
    }

    @Override
    public void load(Context context, final AdapterCallback callback) {
        // Callbacks read this field when they fire, so replacing it before a slow load finishes
        // sends the result to the new listener.
        this.listener = callback;
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAdLoadCallback rewardedAdLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                if (AdmobRewardedAdapter.this.listener != null) {
                    AdmobRewardedAdapter.this.listener.onLoadFailed(AdmobRewardedAdapter.this.config.getPrimaryId(), loadAdError.getCode(), loadAdError.getMessage());
                }
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                // Stored before onLoaded is sent, so show() can be called straight from that
                // callback.
                AdmobRewardedAdapter.this.rewardedAd = rewardedAd;
                if (AdmobRewardedAdapter.this.listener != null) {
                    AdmobRewardedAdapter.this.listener.onLoaded(AdmobRewardedAdapter.this.config.getPrimaryId());
                }
            }
        };
        // The static load call returns right away; the result comes only through the callback
        // above.
        RewardedAd.load(context, this.config.getPrimaryId(), adRequest, rewardedAdLoadCallback);
    }

    @Override
    public void show(Activity activity, ViewGroup bannerContainer, final AdapterCallback callback) {
        // Stored even when no ad is loaded, and in that case no callback is sent.
        this.showListener = callback;
        if (this.rewardedAd != null) {
            // The callback is attached before show() so a dismissal or an immediate show failure
            // is not missed.
            this.rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    if (AdmobRewardedAdapter.this.showListener != null) {
                        AdmobRewardedAdapter.this.showListener.onDismissed(AdmobRewardedAdapter.this.config.getPrimaryId());
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    if (AdmobRewardedAdapter.this.showListener != null) {
                        AdmobRewardedAdapter.this.showListener.onShowFailed(AdmobRewardedAdapter.this.config.getPrimaryId(), adError.getCode(), adError.getMessage());
                    }
                }
            });
            // Rewards are forwarded only while showListener is set.
            this.rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    if (AdmobRewardedAdapter.this.showListener != null) {
                        AdmobRewardedAdapter.this.showListener.onRewarded(AdmobRewardedAdapter.this.config.getPrimaryId());
                    }
                }
            });
        }
    }
}
