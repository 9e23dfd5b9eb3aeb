/*
 * Show-time callback whose dismiss and error hooks do nothing unless a subclass overrides them.
 */
package com.ok.ad.sdk;

public abstract class AdCallback {
    public void onAdDismissed(String adUnitId){

    }
    //广告播放中发生错误回调
    public void onAdError(String adUnitId, int errorCode,String message){

    }
}
