/*
 * Builds a Google Mobile Ads NativeAdView for the ad SDK. It inflates the ad_unified layout,
 * registers the asset views on the ad view, fills each one from the NativeAd, and hides views
 * whose asset is absent. setNativeAd is called last, after the asset views are populated. The
 * placement id does not affect the result.
 */
package com.garralia.chromer.plugin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garralia.chromer.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ok.ad.sdk.AdSdk;

class NativeAdViewFactory implements AdSdk.NativeViewFactory{
    final Context appContext;

    NativeAdViewFactory(AdPluginInitializer initializer, Context context) {
        appContext = context;
    }

    @Override
    public NativeAdView createNativeAdView(String placementId, NativeAd nativeAd) {
        // Inflated without a parent, so the caller attaches the view; the cast fails if the
        // layout's root is not a NativeAdView.
        NativeAdView adView = (NativeAdView) LayoutInflater.from(appContext)
                .inflate(R.layout.ad_unified, null);

        // Registering the asset views tells the ad view which child shows which asset; the getters
        // below return these views.
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // The headline and media are filled without a null check, so the layout must contain both
        // ids.
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getBody() == null) {
            if(adView.getBodyView() != null) {
                adView.getBodyView().setVisibility(View.GONE);
            }
        } else {
            if(adView.getBodyView() != null) {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }
        }

        // A missing call to action leaves the view INVISIBLE rather than GONE, so the layout keeps
        // its space.
        if (nativeAd.getCallToAction() == null) {
            if(adView.getCallToActionView() != null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
                ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }
        } else {
            if(adView.getCallToActionView() != null) {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }
        }

        // The icon's drawable is set before the view is made visible.
        if (nativeAd.getIcon() == null) {
            if(adView.getIconView() != null) {
                adView.getIconView().setVisibility(View.GONE);
            }
        } else {
            if(adView.getIconView() != null) {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        }

        // Each optional asset below follows the same pattern: if the asset is absent, its view is
        // hidden when present; otherwise the view is shown and filled. INVISIBLE keeps the space,
        // GONE removes it.
        if (nativeAd.getPrice() == null) {
            if(adView.getPriceView() != null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            }
        } else {
            if(adView.getPriceView() != null) {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }
        }

        if (nativeAd.getStore() == null) {
            if(adView.getStoreView() != null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            }
        } else {
            if(adView.getStoreView() != null) {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }
        }

        // getStarRating returns a Double; floatValue converts it for RatingBar.
        if (nativeAd.getStarRating() == null) {
            if(adView.getStarRatingView() != null) {
                adView.getStarRatingView().setVisibility(View.GONE);
            }
        } else {
            if(adView.getStarRatingView() != null) {
                ((RatingBar) adView.getStarRatingView())
                        .setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
        }

        if (nativeAd.getAdvertiser() == null) {
            if(adView.getAdvertiserView() != null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            }
        } else {
            if(adView.getAdvertiserView() != null) {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);

        return adView;
    }
}
