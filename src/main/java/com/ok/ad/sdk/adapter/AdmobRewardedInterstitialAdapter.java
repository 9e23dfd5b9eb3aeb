package com.ok.ad.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.ok.ad.sdk.AdConfigCache;

/**
 * Loads and presents an AdMob app-open ad (TYPE_APP_OPEN_AD). The loaded ad is held in
 * rewardedInterstitialAd until it is shown.
 */
public class AdmobRewardedInterstitialAdapter extends BaseAdapter {
    private static String TAG = "g";
    private AppOpenAd rewardedInterstitialAd;

    public AdmobRewardedInterstitialAdapter(AdConfigCache.AdConfig config) {
        super(config);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (this.rewardedInterstitialAd != null) {
            this.rewardedInterstitialAd.setFullScreenContentCallback(null);
        }
    }

    /**
     * The load outcome goes to listener. Only success stores the ad, so after a failure show()
     * only logs.
     */
    @Override
    public void load(Context context, final AdapterCallback callback) {
        this.listener = callback;
        AppOpenAd.AppOpenAdLoadCallback rewardedInterstitialAdLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                if (AdmobRewardedInterstitialAdapter.this.listener != null) {
                    AdmobRewardedInterstitialAdapter.this.listener.onLoadFailed(AdmobRewardedInterstitialAdapter.this.config.getPrimaryId(), loadAdError.getCode(), loadAdError.getMessage());
                }
            }

            @Override
            public void onAdLoaded(AppOpenAd interstitialAd) {
                AdmobRewardedInterstitialAdapter.this.rewardedInterstitialAd = interstitialAd;
                if (AdmobRewardedInterstitialAdapter.this.listener != null) {
                    AdmobRewardedInterstitialAdapter.this.listener.onLoaded(AdmobRewardedInterstitialAdapter.this.config.getPrimaryId());
                }
            }
        };
        AdRequest adRequest = new AdRequest.Builder().build();
        String adUnitId = this.config.getPrimaryId();
        AppOpenAd.load(context, adUnitId, adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, rewardedInterstitialAdLoadCallback);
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
            this.rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    if (AdmobRewardedInterstitialAdapter.this.showListener != null) {
                        AdmobRewardedInterstitialAdapter.this.showListener.onShown(AdmobRewardedInterstitialAdapter.this.config.getPrimaryId());
                    }
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    if (AdmobRewardedInterstitialAdapter.this.showListener != null) {
                        AdmobRewardedInterstitialAdapter.this.showListener.onDismissed(AdmobRewardedInterstitialAdapter.this.config.getPrimaryId());
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    if (AdmobRewardedInterstitialAdapter.this.showListener != null) {
                        AdmobRewardedInterstitialAdapter.this.showListener.onShowFailed(AdmobRewardedInterstitialAdapter.this.config.getPrimaryId(), adError.getCode(), adError.getMessage());
                    }
                }
            });
            // The loaded reference is kept after presenting, so a later show() uses the same
            // object again.
            this.rewardedInterstitialAd.show(activity);
        } else {
            Log.d(TAG, "Can not show ad.");
        }
    }
}
