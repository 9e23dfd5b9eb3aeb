/*
 * Logs ad SDK events under the AdManager tag: failure, click, show and load each write one debug
 * line with the level and ad unit id. Failures also add the error code and message; the placement
 * id is never logged.
 */
package com.garralia.chromer.plugin;

import com.garralia.chromer.helper.CommonUtils;
import com.ok.ad.sdk.AdSdk;

class AdLogListener implements AdSdk.AdEventListener{


    /**
     * The initializer argument is not kept.
     */
    AdLogListener(AdPluginInitializer initializer) {

    }

    @Override
    public void onAdFailed(String placementId, int level, String adUnitId, int errorCode, String message) {
        CommonUtils.logDebug("AdManager" , " onError === " + level + "   aid: " + adUnitId + " code : " + errorCode + "  message:" + message);
    }

    @Override
    public void onAdClicked(String placementId, int level, String adUnitId) {
        CommonUtils.logDebug("AdManager" , " onAdClick === " + level + "   aid: " + adUnitId);

    }

    @Override
    public void onAdShown(String placementId, int level, String adUnitId) {
        CommonUtils.logDebug("AdManager" , " onAdShow === " + level + "   aid: " + adUnitId);

    }

    @Override
    public void onAdLoaded(String placementId, int level, String adUnitId) {
        CommonUtils.logDebug("AdManager" , " onAdLoaded === " + level + "   aid: " + adUnitId);

    }
}
