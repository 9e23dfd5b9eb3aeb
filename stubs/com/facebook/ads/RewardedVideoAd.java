// Stand-in for Facebook Audience Network's RewardedVideoAd: a local full-screen ad that completes and starts no Activity.
package com.facebook.ads;

import android.content.Context;

import com.google.android.gms.ads.StubAds;

public class RewardedVideoAd extends LocalAd {
    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    /** Shows the video: impression, completion (the reward), then closed, on the main thread. */
    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        // No video plays: completion (the reward) and close follow the impression at once, with no
        // user action.
        StubAds.post(() -> {
            if (listener != null) listener.onLoggingImpression(this);
            if (listener instanceof RewardedVideoAdListener) ((RewardedVideoAdListener) listener).onRewardedVideoCompleted();
            if (listener instanceof RewardedVideoAdListener) ((RewardedVideoAdListener) listener).onRewardedVideoClosed();
        });
        return true;
    }
}
