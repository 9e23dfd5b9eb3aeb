/*
 * Creates and caches one type-1 adapter per placement, choosing the adapter class from the
 * config's adType, and forwards reset, release, load and show to it. Each public call returns
 * first when the config has no primary id, so a placement with only a type-2 unit never creates an
 * adapter. The Context stored by setContext, null until it is set, is passed to each load.
 */
package com.ok.ad.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ok.ad.sdk.AdConfigCache;

import java.util.HashMap;
import java.util.Map;

public class AdapterFactory {

    /**
     * Keyed by placementId. An adapter stays cached after release, so a later load reuses the same
     * adapter object.
     */
    private Map<String, BaseAdapter> adapters = new HashMap<>();

    private Context context;

    /**
     * Returns the cached adapter or builds one for a known adType; for example, "TYPE_BANNER"
     * gives a BannerAdapter. An unknown adType returns null and caches nothing, so it is looked up
     * again on each call and every operation becomes a no-op.
     */
    private BaseAdapter getOrCreateAdapter(AdConfigCache.AdConfig ad){

        BaseAdapter adapter = adapters.get(ad.placementId);

        if(adapter==null) {
            switch (ad.adType) {
                case "TYPE_BANNER":
                    adapter = new BannerAdapter(ad);
                    adapters.put(ad.placementId,adapter);
                    return adapter;
                case "TYPE_APP_OPEN_AD":
                    adapter = new AdmobAppOpenAdapter(ad);
                    adapters.put(ad.placementId,adapter);
                    return adapter;

                case "TYPE_INTERSTITIAL":
                    adapter = new InterstitialAdapter(ad);
                    adapters.put(ad.placementId,adapter);
                    return adapter;
                case "TYPE_NATIVE":
                    adapter = new AdmobNativeAdapter(ad);
                    adapters.put(ad.placementId,adapter);
                    return adapter;

                case "TYPE_REWARD":
                    adapter = new AdmobRewardedAdapter(ad);
                    adapters.put(ad.placementId,adapter);
                    return adapter;

            }
            return null;
        }

        return adapter;
    }

    public void reset(AdConfigCache.AdConfig ad){

        if(TextUtils.isEmpty(ad.getPrimaryId())) {
            return;
        }

        BaseAdapter adapter = getOrCreateAdapter(ad);

        if(adapter!=null) {
            adapter.reset();
        }
    }

    public void release(AdConfigCache.AdConfig ad){

        if(TextUtils.isEmpty(ad.getPrimaryId())) {
            return;
        }

        // Goes through getOrCreateAdapter, so when nothing was cached it creates an adapter only
        // to destroy it.
        BaseAdapter adapter = getOrCreateAdapter(ad);

        if(adapter!=null) {
            adapter.destroy();
        }
    }


    public void setContext(Context context) {
        this.context = context;
    }

    public void load(AdConfigCache.AdConfig ad, AdapterCallback listener){

        if(TextUtils.isEmpty(ad.getPrimaryId())) {
            return;
        }

        BaseAdapter adapter = getOrCreateAdapter(ad);
        if(adapter!=null) {
            adapter.load(context,listener);
        }
    }

    public void show(AdConfigCache.AdConfig ad, Activity activity, ViewGroup parent, AdapterCallback callback){

        if(TextUtils.isEmpty(ad.getPrimaryId())) {
            return;
        }

        // Uses the same cached adapter that did the load, so the ad it holds is the one displayed.
        BaseAdapter adapter = getOrCreateAdapter(ad);
        if(adapter!=null) {
            adapter.show(activity,parent,callback);
        }
    }
}
