/*
 * Banner adapter for the Google Mobile Ads SDK. load builds an AdView for the config's primary id
 * at the standard banner size and relays the load result to the load callback. show places that
 * view into the caller's parent. Clicks go to the callback from the latest show, so clicks before
 * any show, or after a reset, are dropped.
 */
package com.ok.ad.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.ok.ad.sdk.AdConfigCache;

public class BannerAdapter extends BaseAdapter   {

    /**
     * At most one banner view per adapter. It is replaced on each load and set to null on destroy.
     */
    private AdView adView;
    public BannerAdapter(AdConfigCache.AdConfig config){
        super(config);
    }

    @Override
    public void destroy() {
        // Clears both callbacks first, so late events from the destroyed view find no listener.
        super.destroy();
        if(adView!=null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public void load(Context context, AdapterCallback listener) {
        this.listener = listener;

        // Each load builds a new AdView for the primary id; the one from an earlier load is
        // destroyed first.
        if(adView!=null) adView.destroy();
        adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(config.getPrimaryId());

        AdRequest adRequest = new AdRequest.Builder().build();
        // The listener reads the adapter's callback fields when an event fires, so a reset or a
        // later load redirects or silences pending events.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

                if(BannerAdapter.this.listener!=null)
                    BannerAdapter.this.listener.onLoadFailed(config.getPrimaryId(),loadAdError.getCode(),loadAdError.getMessage());


            }

            @Override
            public void onAdLoaded() {
                if(BannerAdapter.this.listener!=null)
                    BannerAdapter.this.listener.onLoaded(config.getPrimaryId());

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {
                if(showListener!=null)
                    showListener.onClicked(config.getPrimaryId());

            }
        });
        adView.loadAd(adRequest);
    }

    @Override
    public void show(Activity activity, ViewGroup parent, AdapterCallback callback) {
        showListener = callback;

        if(parent != null && adView!=null) {
            // Clears the parent first, so the banner replaces whatever the parent held.
            parent.removeAllViews();
            // Detaches the view from a previous parent, because Android throws when adding a view
            // that already has one.
            if(adView.getParent()!=null) ((ViewGroup) adView.getParent()).removeView(adView);
            parent.addView(adView);
            // onShown fires as soon as the view is attached and does not wait for an impression.
            // If parent or the view is null, show only stores the callback.
            if(callback!=null) callback.onShown(config.getPrimaryId());

        }
    }
}
