/*
 * Routes load, show, reset and destroy requests to Facebook adapters, keeping one adapter per
 * placement id and creating it on first use from the config's ad type. Every call is skipped when
 * the config has no secondary id, the id the Facebook adapters load with. setContext() must run
 * before loadAd(), because that stored context is what the adapters build their ads with.
 */
package com.ok.ad.sdk.facebook;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ok.ad.sdk.AdConfigCache;

import java.util.HashMap;
import java.util.Map;

public class AdAdapterManager {
    /**
     * Keyed by placement id, so two configs with the same placement id share one adapter even if
     * their ad types differ.
     */
    private Map<String, AdAdapter> adapters = new HashMap<>();
    private Context context;

    /**
     * The type string picks the adapter class; an unknown type returns null and nothing is cached,
     * so each later call for it checks again and does nothing.
     */
    private AdAdapter getOrCreateAdapter(AdConfigCache.AdConfig config) {
        AdAdapter adAdapter = this.adapters.get(config.placementId);
        if (adAdapter == null) {
            switch (config.adType) {
                case "TYPE_BANNER":
                    adAdapter = new FacebookBannerAdapter(config);
                    break;
                case "TYPE_INTERSTITIAL":
                    adAdapter = new FacebookInterstitialAdapter(config);
                    break;
                case "TYPE_NATIVE":
                    adAdapter = new FacebookNativeAdapter(config);
                    break;
                case "TYPE_REWARD":
                    adAdapter = new FacebookRewardedVideoAdapter(config);
                    break;
                default:
                    return null;
            }
            this.adapters.put(config.placementId, adAdapter);
        }
        return adAdapter;
    }

    public void resetAd(AdConfigCache.AdConfig config) {
        // An empty or null secondary id means this placement has no Facebook unit, so nothing is
        // created or called.
        if (!TextUtils.isEmpty(config.getSecondaryId())) {
            AdAdapter adapter = getOrCreateAdapter(config);
            if (adapter != null) {
                adapter.reset();
            }
        }
    }

    /**
     * A destroyed adapter stays in the map, so a later loadAd() for the same placement reuses it
     * and loads again.
     */
    public void destroyAd(AdConfigCache.AdConfig config) {
        if (!TextUtils.isEmpty(config.getSecondaryId())) {
            AdAdapter adapter = getOrCreateAdapter(config);
            if (adapter != null) {
                adapter.destroy();
            }
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void loadAd(AdConfigCache.AdConfig config, AbstractAdEventListener loadCallback) {
        if (!TextUtils.isEmpty(config.getSecondaryId())) {
            AdAdapter adapter = getOrCreateAdapter(config);
            if (adapter != null) {
                // The context comes from setContext(); if that was never called, null is passed to
                // the adapter.
                adapter.load(this.context, loadCallback);
            }
        }
    }

    public void showAd(AdConfigCache.AdConfig config, Activity activity, ViewGroup bannerContainer, AbstractAdEventListener showCallback) {
        if (!TextUtils.isEmpty(config.getSecondaryId())) {
            AdAdapter adapter = getOrCreateAdapter(config);
            if (adapter != null) {
                adapter.show(activity, bannerContainer, showCallback);
            }
        }
    }
}
