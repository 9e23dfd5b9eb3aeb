/*
 * Passes WebView chrome events on to an optional WebViewCallback after the default WebChromeClient
 * handling has run. With a null callback, only the default behaviour applies.
 */
package com.garralia.chromer.helper;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ChromeClientAdapter extends WebChromeClient {

    final WebViewCallback callback;

    ChromeClientAdapter(WebViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Adds nothing to the superclass, so JavaScript alerts get the WebView's default handling.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    /**
     * 当网页的准备状态变更的时候，改方法会被回调
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (callback != null) {
            callback.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // The parameter named callback shadows the field, so this.callback is the WebViewCallback
        // and the bare callback is the custom-view callback being handed on.
        super.onShowCustomView(view, callback);
        if (this.callback != null) {
            this.callback.onShowCustomView(view, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        if (this.callback != null) {
            this.callback.onHideCustomView();
        }
    }
}
