// Stand-in for Facebook Audience Network's InterstitialAd: a local full-screen ad that starts no Activity.
package com.facebook.ads;

import android.content.Context;

import com.google.android.gms.ads.StubAds;

public class InterstitialAd extends LocalAd {
    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    /** Displays and dismisses the ad on the main thread. */
    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        // No screen appears: displayed then dismissed fire at once, with no impression logged.
        StubAds.post(() -> {
            if (listener instanceof InterstitialAdListener) ((InterstitialAdListener) listener).onInterstitialDisplayed(this);
            if (listener instanceof InterstitialAdListener) ((InterstitialAdListener) listener).onInterstitialDismissed(this);
        });
        return true;
    }
}
