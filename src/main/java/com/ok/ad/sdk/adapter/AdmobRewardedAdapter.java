package com.ok.ad.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.j;
import com.google.android.gms.ads.k;
import com.google.android.gms.ads.n;
import com.google.android.gms.internal.ads.Ll;
import com.google.android.gms.internal.ads.Ml;
import com.ok.ad.sdk.AdConfigCache;

/**
 * Loads and presents an AdMob rewarded ad. Rewards are forwarded to showListener together with the
 * primary id.
 */
public class AdmobRewardedAdapter extends BaseAdapter {
    private com.google.android.gms.ads.x.b_2 rewardedAd;

    public AdmobRewardedAdapter(AdConfigCache.AdConfig config) {
        super(config);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (this.rewardedAd != null) {
            this.rewardedAd.a(null);
        }
        // showListener is cleared here as well, so a late reward or close event after destroy() is
        // dropped by the null checks.
        this.showListener = null;
    }

    @Override
    public void load(Context activity, final AdapterCallback callback) {
        this.listener = callback;
        com.google.android.gms.ads.f adRequest = new com.google.android.gms.ads.f.a_2().c();
        String adUnitId = this.config.getPrimaryId();
        com.google.android.gms.ads.x.c_2 rewardedAdLoadCallback = new com.google.android.gms.ads.x.c_2() {
            @Override
            public void a(k loadAdError) {
                if (AdmobRewardedAdapter.this.listener != null) {
                    AdmobRewardedAdapter.this.listener.onAdLoadFailed(AdmobRewardedAdapter.this.config.getPrimaryId(), loadAdError.a(), loadAdError.c());
                }
            }

            // The loaded ad arrives as Object. It must be the stored rewarded type, or the cast
            // throws.
            @Override
            public void b(Object rewardedAd) {
                AdmobRewardedAdapter.this.rewardedAd = (com.google.android.gms.ads.x.b_2) rewardedAd;
                if (AdmobRewardedAdapter.this.listener != null) {
                    AdmobRewardedAdapter.this.listener.onAdLoaded(AdmobRewardedAdapter.this.config.getPrimaryId());
                }
            }
        };
        // null checks on the load arguments
        androidx.constraintlayout.motion.widget.a_2.k(activity, "Context cannot be null.");
        androidx.constraintlayout.motion.widget.a_2.k(adUnitId, "AdUnitId cannot be null.");
        androidx.constraintlayout.motion.widget.a_2.k(adRequest, "AdRequest cannot be null.");
        androidx.constraintlayout.motion.widget.a_2.k(rewardedAdLoadCallback, "LoadCallback cannot be null.");
        new Ll(activity, adUnitId).c(adRequest.a(), rewardedAdLoadCallback);
    }

    /**
     * Without a loaded ad this returns without doing anything, and callback gets no event.
     */
    @Override
    public void show(Activity activity, ViewGroup bannerContainer, final AdapterCallback callback) {
        this.showListener = callback;
        if (this.rewardedAd != null) {
            this.rewardedAd.a(new j() {
                @Override
                public void a() {
                    if (AdmobRewardedAdapter.this.showListener != null) {
                        AdmobRewardedAdapter.this.showListener.onRewardedAdClosed(AdmobRewardedAdapter.this.config.getPrimaryId());
                    }
                }

                @Override
                public void b(com.google.android.gms.ads.a_2 adError) {
                    if (AdmobRewardedAdapter.this.showListener != null) {
                        AdmobRewardedAdapter.this.showListener.onAdShowFailed(AdmobRewardedAdapter.this.config.getPrimaryId(), adError.a(), adError.c());
                    }
                }
            });
            // The reward item is cast to Ml before its two values are read, so another type would
            // throw ClassCastException. Rewards are forwarded only while showListener is set.
            this.rewardedAd.b(activity, new n() {
                @Override
                public void a(com.google.android.gms.ads.x.a_2 rewardItem) {
                    if (AdmobRewardedAdapter.this.showListener != null) {
                        String adUnitId = AdmobRewardedAdapter.this.config.getPrimaryId();
                        Ml reward = (Ml) rewardItem;
                        AdmobRewardedAdapter.this.showListener.onRewardEarned(adUnitId, reward.a(), reward.b());
                    }
                }
            });
        }
    }
}
