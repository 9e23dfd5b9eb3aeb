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
 * appOpenAd until it is shown.
 */
public class AdmobAppOpenAdapter extends BaseAdapter {
    private static String TAG = "g";
    private AppOpenAd appOpenAd;

    public AdmobAppOpenAdapter(AdConfigCache.AdConfig config) {
        super(config);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (this.appOpenAd != null) {
            this.appOpenAd.setFullScreenContentCallback(null);
        }
    }

    /**
     * The load outcome goes to listener. Only success stores the ad, so after a failure show()
     * only logs.
     */
    @Override
    public void load(Context context, final AdapterCallback callback) {
        this.listener = callback;
        AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                if (AdmobAppOpenAdapter.this.listener != null) {
                    AdmobAppOpenAdapter.this.listener.onLoadFailed(AdmobAppOpenAdapter.this.config.getPrimaryId(), loadAdError.getCode(), loadAdError.getMessage());
                }
            }

            @Override
            public void onAdLoaded(AppOpenAd ad) {
                AdmobAppOpenAdapter.this.appOpenAd = ad;
                if (AdmobAppOpenAdapter.this.listener != null) {
                    AdmobAppOpenAdapter.this.listener.onLoaded(AdmobAppOpenAdapter.this.config.getPrimaryId());
                }
            }
        };
        AdRequest adRequest = new AdRequest.Builder().build();
        AppOpenAd.load(context, this.config.getPrimaryId(), adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /**
     * If nothing was loaded, this only logs, and callback receives no event.
     */
    @Override
    public void show(Activity activity, ViewGroup bannerContainer, final AdapterCallback callback) {
        this.showListener = callback;
        if (this.appOpenAd != null) {
            Log.d(TAG, "Will show ad.");
            // The callback is attached before presenting, so the shown, closed and failure events
            // reach showListener. Each event reports the primary id.
            this.appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    if (AdmobAppOpenAdapter.this.showListener != null) {
                        AdmobAppOpenAdapter.this.showListener.onShown(AdmobAppOpenAdapter.this.config.getPrimaryId());
                    }
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    if (AdmobAppOpenAdapter.this.showListener != null) {
                        AdmobAppOpenAdapter.this.showListener.onDismissed(AdmobAppOpenAdapter.this.config.getPrimaryId());
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    if (AdmobAppOpenAdapter.this.showListener != null) {
                        AdmobAppOpenAdapter.this.showListener.onShowFailed(AdmobAppOpenAdapter.this.config.getPrimaryId(), adError.getCode(), adError.getMessage());
                    }
                }
            });
            // The loaded reference is kept after presenting, so a later show() uses the same
            // object again.
            this.appOpenAd.show(activity);
        } else {
            Log.d(TAG, "Can not show ad.");
        }
    }
}
