// Stand-in for Facebook Audience Network's NativeAd: a plain local ad whose headline is its placement id.
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends LocalAd {
    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    String getAdHeadline() {
        // Gives the placement id, not a served headline.
        return placementId;
    }
}
