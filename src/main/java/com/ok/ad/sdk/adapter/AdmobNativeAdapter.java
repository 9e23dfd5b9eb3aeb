/*
 * Wraps one AdMob native ad so the shared adapter flow can load it and later draw it into a
 * caller's container. load() builds an AdLoader for the config's primary id, keeps the NativeAd it
 * delivers and reports load success or failure to listener. show() builds a NativeAdView from the
 * SDK's custom provider or the bundled layout, fills it from the stored ad and puts it in the
 * container. Load results go to listener and clicks to showListener, so show() must come after a
 * successful load.
 */
package com.ok.ad.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ok.ad.sdk.AdConfigCache;
import com.ok.ad.sdk.AdSdk;
import com.ok.ad.sdk.R;

public class AdmobNativeAdapter extends BaseAdapter {
    /**
     * Kept only so the loader lives as long as the adapter; it is replaced on every load().
     */
    private AdLoader adLoader;
    /**
     * Set by the loaded callback; show() draws nothing while this is still null.
     */
    private NativeAd nativeAd;
    /**
     * Created in show() and destroyed together with nativeAd in destroy().
     */
    private NativeAdView nativeAdView;

    public AdmobNativeAdapter(AdConfigCache.AdConfig config) {
        super(config);
    }

    @Override
    public void destroy() {
        super.destroy();
        // The view is destroyed before the ad it shows, and both fields are cleared so a later
        // show() cannot reuse a destroyed object.
        if (this.nativeAdView != null) {
            this.nativeAdView.destroy();
            this.nativeAdView = null;
        }
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
            this.nativeAd = null;
        }
    }

    @Override
    public void load(Context context, final AdapterCallback callback) {
        // The callbacks below read this field when they fire, not the callback parameter, so
        // whatever listener holds at that moment gets the result.
        this.listener = callback;
        AdLoader.Builder builder = new AdLoader.Builder(context, this.config.getPrimaryId());
        // The ad is stored before onLoaded is sent, so a listener that calls show() from onLoaded
        // finds it ready.
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                AdmobNativeAdapter.this.nativeAd = unifiedNativeAd;
                if (AdmobNativeAdapter.this.listener != null) {
                    AdmobNativeAdapter.this.listener.onLoaded(AdmobNativeAdapter.this.config.getPrimaryId());
                }
            }
        });
        // Clicks happen after show(), so they go to showListener rather than the load listener.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                if (AdmobNativeAdapter.this.showListener != null) {
                    AdmobNativeAdapter.this.showListener.onClicked(AdmobNativeAdapter.this.config.getPrimaryId());
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                if (AdmobNativeAdapter.this.listener != null) {
                    // The AdMob error code and message are passed through as they are, tagged with
                    // the primary id.
                    AdmobNativeAdapter.this.listener.onLoadFailed(AdmobNativeAdapter.this.config.getPrimaryId(), adError.getCode(), adError.getMessage());
                }
            }
        });
        this.adLoader = builder.build();
        // Sends a plain request with no extra targeting; the outcome arrives through the two
        // listeners set on the builder.
        this.adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void show(Activity activity, ViewGroup bannerContainer, AdapterCallback callback) {
        this.showListener = callback;
        // With no loaded ad or no container the call does nothing at all: no view is built and no
        // callback is sent, although showListener is already replaced.
        if (this.nativeAd != null && bannerContainer != null) {
            AdSdk.NativeViewFactory nativeProvider = AdSdk.getInstance().getNativeProvider();
            // A registered provider builds the view for the placement id; without one the bundled
            // layout is inflated with no parent so it can be added to the container below.
            if (nativeProvider != null) {
                this.nativeAdView = nativeProvider.createNativeAdView(this.config.placementId, this.nativeAd);
            } else {
                this.nativeAdView = (NativeAdView) LayoutInflater.from(bannerContainer.getContext()).inflate(R.layout.admob_native, null);
            }
            NativeAd unifiedNativeAd = this.nativeAd;
            NativeAdView adView = this.nativeAdView;
            // Each call looks up the same ids, so a view from the provider must use the layout's
            // ids; headline and media are then used without null checks and must be present.
            adView.setMediaView(adView.findViewById(R.id.ad_media));
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
            adView.getMediaView().setMediaContent(unifiedNativeAd.getMediaContent());
            // Optional assets follow one pattern: a missing asset hides its view if the view
            // exists, and a present one fills it and makes it visible. INVISIBLE keeps the space,
            // GONE (icon, rating) removes it.
            if (unifiedNativeAd.getBody() == null) {
                if (adView.getBodyView() != null) {
                    adView.getBodyView().setVisibility(View.INVISIBLE);
                }
            } else if (adView.getBodyView() != null) {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
            }
            if (unifiedNativeAd.getCallToAction() == null) {
                if (adView.getCallToActionView() != null) {
                    adView.getCallToActionView().setVisibility(View.INVISIBLE);
                }
            } else if (adView.getCallToActionView() != null) {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((TextView) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
            }
            if (unifiedNativeAd.getIcon() == null) {
                if (adView.getIconView() != null) {
                    adView.getIconView().setVisibility(View.GONE);
                }
            } else if (adView.getIconView() != null) {
                ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
            // Price, store, rating and advertiser views are not registered above, so these
            // branches fill them only when the supplied view already has them registered.
            if (unifiedNativeAd.getPrice() == null) {
                if (adView.getPriceView() != null) {
                    adView.getPriceView().setVisibility(View.INVISIBLE);
                }
            } else if (adView.getPriceView() != null) {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(unifiedNativeAd.getPrice());
            }
            if (unifiedNativeAd.getStore() == null) {
                if (adView.getStoreView() != null) {
                    adView.getStoreView().setVisibility(View.INVISIBLE);
                }
            } else if (adView.getStoreView() != null) {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(unifiedNativeAd.getStore());
            }
            if (unifiedNativeAd.getStarRating() == null) {
                if (adView.getStarRatingView() != null) {
                    adView.getStarRatingView().setVisibility(View.GONE);
                }
            } else if (adView.getStarRatingView() != null) {
                ((RatingBar) adView.getStarRatingView()).setRating(unifiedNativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
            if (unifiedNativeAd.getAdvertiser() == null) {
                if (adView.getAdvertiserView() != null) {
                    adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                }
            } else if (adView.getAdvertiserView() != null) {
                ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
            // Registering the ad last lets the AdMob SDK link it to the view after every asset
            // view is set.
            adView.setNativeAd(unifiedNativeAd);
            // A hidden container is made visible, so a caller can keep it hidden until an ad is
            // shown.
            if (bannerContainer.getVisibility() != View.VISIBLE) {
                bannerContainer.setVisibility(View.VISIBLE);
            }
            // Any earlier ad view is removed, so the container holds only this one.
            bannerContainer.removeAllViews();
            bannerContainer.addView(this.nativeAdView);
            // onShown fires as soon as the view is attached, not on an impression event from the
            // SDK.
            if (callback != null) {
                callback.onShown(this.config.getPrimaryId());
            }
        }
    }
}
