package com.garralia.chromer.plugin;

import com.garralia.chromer.helper.CommonUtils;
import com.ok.ad.sdk.AdSdk;

/**
 * Only writes SDK ad events to the debug log under the "AdManager" tag. It changes no state.
 */
class AdLogListener implements AdSdk.AdEventListener{


    /**
     * The initializer argument is not kept.
     */
    AdLogListener(AdPluginInitializer AdPluginInitializer) {

    }

    @Override
    public void onAdFailed(String s, int i, String s1, int i1, String s2) {
        CommonUtils.logDebug("AdManager" , " onError === " + i + "   aid: " + s1 + " code : " + i1 + "  message:" + s2);
    }

    @Override
    public void onAdClicked(String s, int i, String s1) {
        CommonUtils.logDebug("AdManager" , " onAdClick === " + i + "   aid: " + s1);

    }

    @Override
    public void onAdShown(String s, int i, String s1) {
        CommonUtils.logDebug("AdManager" , " onAdShow === " + i + "   aid: " + s1);

    }

    @Override
    public void onAdLoaded(String s, int i, String s1) {
        CommonUtils.logDebug("AdManager" , " onAdLoaded === " + i + "   aid: " + s1);

    }
}
