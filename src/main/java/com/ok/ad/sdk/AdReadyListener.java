package com.ok.ad.sdk;

/**
 * Called at most once per AdLoader.load call, with the unit id that became ready first.
 */
public abstract class AdReadyListener {
    //广告加载成功后回调
    public abstract void onReady(String adUnitId);
}
