// Stand-in for Google Mobile Ads' NativeAd: a plain local ad built from the request (its ad unit id as headline).
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;

public class NativeAd {
    private final String headline;
    private AdListener adListener;

    /** The stand-in's own constructor; its AdLoader builds each ad with the request's listener. */
    public NativeAd(String adUnitId, AdListener adListener) {
        this.headline = adUnitId;
        this.adListener = adListener;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        // Fixed text for every ad, as are the call to action, icon colour and grey media.
        return "Placeholder ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return new Image() {
            @Override
            public Drawable getDrawable() {
                return new ColorDrawable(Color.rgb(0x42, 0x85, 0xF4));
            }
        };
    }

    public MediaContent getMediaContent() {
        return () -> new ColorDrawable(Color.LTGRAY);
    }

    public String getPrice() {
        // Price, store, star rating and advertiser are always null here, whatever the ad unit.
        return null;
    }

    public String getStore() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public String getAdvertiser() {
        return null;
    }

    /** A click on the ad's view: reported to the AdListener of the request. */
    void performClick() {
        if (adListener != null) adListener.onAdClicked();
    }

    public void destroy() {
        adListener = null;
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
