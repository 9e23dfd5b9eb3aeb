package com.ok.ad.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.j;
import com.google.android.gms.ads.k;
import com.google.android.gms.internal.ads.o8;
import com.ok.ad.sdk.AdConfigCache;

/**
 * Loads and presents an AdMob rewarded interstitial. The loaded ad is held in
 * rewardedInterstitialAd until it is shown.
 */
public class AdmobRewardedInterstitialAdapter extends BaseAdapter {
    private static String TAG = "g";
    private com.google.android.gms.ads.s.a_2 rewardedInterstitialAd;

    public AdmobRewardedInterstitialAdapter(AdConfigCache.AdConfig config) {
        super(config);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (this.rewardedInterstitialAd != null) {
            this.rewardedInterstitialAd.a(null);
        }
    }

    /**
     * The load outcome goes to listener. Only success stores the ad, so after a failure show()
     * only logs.
     */
    @Override
    public void load(Context context, final AdapterCallback callback) {
        this.listener = callback;
        com.google.android.gms.ads.s.a_2.a_3 rewardedInterstitialAdLoadCallback = new com.google.android.gms.ads.s.a_2.a_3() {
            @Override
            public void a(k loadAdError) {
                if (AdmobRewardedInterstitialAdapter.this.listener != null) {
                    AdmobRewardedInterstitialAdapter.this.listener.onAdLoadFailed(AdmobRewardedInterstitialAdapter.this.config.getPrimaryId(), loadAdError.a(), loadAdError.c());
                }
            }

            // The ad arrives as Object and is cast to the stored type. Any other type would throw
            // ClassCastException.
            @Override
            public void b(Object interstitialAd) {
                AdmobRewardedInterstitialAdapter.this.rewardedInterstitialAd = (com.google.android.gms.ads.s.a_2) interstitialAd;
                if (AdmobRewardedInterstitialAdapter.this.listener != null) {
                    AdmobRewardedInterstitialAdapter.this.listener.onAdLoaded(AdmobRewardedInterstitialAdapter.this.config.getPrimaryId());
                }
            }
        };
        com.google.android.gms.ads.f adRequest = new com.google.android.gms.ads.f.a_2().c();
        String adUnitId = this.config.getPrimaryId();
        // null checks on the load arguments
        androidx.constraintlayout.motion.widget.a_2.k(context, "Context cannot be null.");
        androidx.constraintlayout.motion.widget.a_2.k(adUnitId, "adUnitId cannot be null.");
        androidx.constraintlayout.motion.widget.a_2.k(adRequest, "AdRequest cannot be null.");
        new o8(context, adUnitId, adRequest.a(), 1, rewardedInterstitialAdLoadCallback).a();
    }

    /**
     * If nothing was loaded, this only logs, and callback receives no event.
     */
    @Override
    public void show(Activity activity, ViewGroup bannerContainer, final AdapterCallback callback) {
        this.showListener = callback;
        if (this.rewardedInterstitialAd != null) {
            Log.d(TAG, "Will show ad.");
            // The callback is attached before presenting, so the shown, closed and failure events
            // reach showListener. Each event reports the primary id.
            this.rewardedInterstitialAd.a(new j() {
                @Override
                public void c() {
                    if (AdmobRewardedInterstitialAdapter.this.showListener != null) {
                        AdmobRewardedInterstitialAdapter.this.showListener.onAdShown(AdmobRewardedInterstitialAdapter.this.config.getPrimaryId());
                    }
                }

                @Override
                public void a() {
                    if (AdmobRewardedInterstitialAdapter.this.showListener != null) {
                        AdmobRewardedInterstitialAdapter.this.showListener.onRewardedInterstitialClosed(AdmobRewardedInterstitialAdapter.this.config.getPrimaryId());
                    }
                }

                @Override
                public void b(com.google.android.gms.ads.a_2 adError) {
                    if (AdmobRewardedInterstitialAdapter.this.showListener != null) {
                        AdmobRewardedInterstitialAdapter.this.showListener.onAdShowFailed(AdmobRewardedInterstitialAdapter.this.config.getPrimaryId(), adError.a(), adError.c());
                    }
                }
            });
            // The loaded reference is kept after presenting, so a later show() uses the same
            // object again.
            this.rewardedInterstitialAd.b(activity);
        } else {
            Log.d(TAG, "Can not show ad.");
        }
    }
}
