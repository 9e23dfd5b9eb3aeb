/*
 * Interstitial adapter for the Google Mobile Ads SDK. load requests an interstitial for the
 * config's primary id and keeps the returned ad. show attaches a full-screen callback and displays
 * the ad on the given Activity. Load results go to the load callback, while show success, show
 * failure and dismissal go to the show callback. The ViewGroup passed to show is not used.
 */
package com.ok.ad.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ok.ad.sdk.AdConfigCache;

public class InterstitialAdapter extends BaseAdapter  {

    /**
     * Set by the load success callback. Neither show nor destroy clears it.
     */
    private InterstitialAd interstitialAd;

    public InterstitialAdapter(AdConfigCache.AdConfig config){
        super(config);
    }
    @Override
    public void destroy() {
        super.destroy();
        if(interstitialAd!=null) {
            // Removes the full-screen callback set by show, while the ad object itself stays
            // referenced.
            interstitialAd.setFullScreenContentCallback(null);
        }
    }

    @Override
    public void load(Context context, AdapterCallback listener) {
        this.listener = listener;

        AdRequest adRequest = new AdRequest.Builder().build();
        // The load callback reads this.listener when it fires. A reset or destroy before then
        // silences the result. If a newer load has replaced the listener, the older request's
        // result goes to the newer listener.
        InterstitialAd.load(context, config.getPrimaryId(),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        if(InterstitialAdapter.this.listener!=null)
                            InterstitialAdapter.this.listener.onLoadFailed(config.getPrimaryId(),loadAdError.getCode(),loadAdError.getMessage());
                    }
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // Stored before notifying, so a show triggered from onLoaded through
                        // onReady finds the ad.
                        interstitialAd = ad;

                        if(InterstitialAdapter.this.listener!=null)
                            InterstitialAdapter.this.listener.onLoaded(config.getPrimaryId());
                    }
                });

    }

    @Override
    public void show(Activity activity, ViewGroup parent, AdapterCallback callback) {
        showListener = callback;
        // With no loaded ad, show only stores the callback and no event fires.
        if(interstitialAd!=null) {
            // A new FullScreenContentCallback is set on each show, and it reads showListener when
            // each event arrives.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.d("TAG", "The ad was dismissed.");
                    if(showListener!=null)
                        showListener.onDismissed(config.getPrimaryId());
                }
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.

                    if(showListener!=null)
                        showListener.onShowFailed(config.getPrimaryId(), adError.getCode(),adError.getMessage());
                }
                @Override
                public void onAdShowedFullScreenContent() {
                    // Fires when the full-screen content appears, unlike the banner, which reports
                    // onShown when the view is attached.
                    if(showListener!=null)
                        showListener.onShown(config.getPrimaryId());
                }
            });
            interstitialAd.show(activity);
        }
    }
}
