/*
 * Entry point that fills the placement config cache, hands the Context to AdManager and starts the
 * Google Mobile Ads SDK. The singleton also holds the app-supplied event listener and native view
 * factory. The load and show callbacks in this package fetch the listener through getInstance()
 * and call it for each event, so it is expected to be set before ads load.
 */
package com.ok.ad.sdk;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.MobileAds;

import java.util.HashMap;

public class AdSdk {
    static class SdkHolder {
        private static AdSdk instance = new AdSdk();
        public static AdSdk getInstance() {
            return instance;
        }
    }

    private static boolean inited = false;
    private AdSdk(){
    }
    public static AdSdk getInstance() {
        return SdkHolder.getInstance();

    }

    //SDK初始化入口函数
    public static void init(Context context, HashMap<String, AdConfigCache.AdConfig> configs) {
        // Replaces the whole cache, so configs from an earlier init are cleared.
        AdConfigCache.setConfigs(configs);
        inited = true;
        AdManager.getInstance().init(context);
        // The completion listener is empty, so nothing here waits for the Mobile Ads SDK to finish
        // initializing.
        OnInitializationCompleteListener listener = new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        };
        MobileAds.initialize(context, listener);
    }

    public interface NativeViewFactory{
        /**
         * Builds the view for a loaded native ad of the given placement. The app supplies it
         * through setNativeProvider.
         */
        NativeAdView createNativeAdView(String placementId, NativeAd nativeAd);
    }

    private NativeViewFactory nativeProvider;

    //广告事件回调
    public interface AdEventListener{
        /**
         * level is 1 for the type-1 entry and 2 for the type-2 entry, as passed by the callbacks
         * in this package.
         */
        void onAdFailed(String placementId, int level,String adUnitId, int errorCode,String message);
        void onAdLoaded(String placementId, int level, String adUnitId);
        void onAdShown(String placementId, int level, String adUnitId);
        void onAdClicked(String placementId, int level, String adUnitId);
    }
    private AdEventListener listener;

    public NativeViewFactory getNativeProvider() {
        return nativeProvider;
    }
    public AdEventListener getListener() {
        return listener;
    }
    public void setNativeProvider(NativeViewFactory provider) {
        this.nativeProvider = provider;
    }
    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }
}
