package com.ok.ad.sdk.listener;

/**
 * Events an ad adapter reports for one ad unit id. Every event defaults to a no-op, so a callback
 * overrides only those it forwards.
 */
public abstract class BaseAdListener {
    public void onLoaded(String adUnitId) {
    }

    public void onLoadFailed(String adUnitId, int errorCode, String message) {
    }

    public void onShown(String adUnitId) {
    }

    public void onShowFailed(String adUnitId, int errorCode, String message) {
    }

    public void onClicked(String adUnitId) {
    }

    public void onDismissed(String adUnitId) {
    }

    public void onRewarded(String adUnitId) {
    }

    public void onImpression(String adUnitId) {
    }

    public void onError(String adUnitId, int errorCode, String message) {
    }
}
