package com.ok.ad.sdk;

/**
 * Every hook defaults to a no-op, so subclasses override only what they need.
 */
public abstract class AdCallback {
    public void onAdDismissed(String adUnitId){

    }
    //广告播放中发生错误回调
    public void onAdError(String adUnitId, int errorCode,String message){

    }
    // The user earned the reward of a reward ad.
    public void onAdRewarded(String adUnitId){

    }
}
