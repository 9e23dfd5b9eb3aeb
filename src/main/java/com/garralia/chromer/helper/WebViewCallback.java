/*
 * Callbacks that ChromeClientAdapter forwards WebView progress and custom-view events to, and that
 * BackKeyListener hands key events to.
 */
package com.garralia.chromer.helper;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public interface WebViewCallback {

    /**
     * 当网页的准备状态变更的时候，改方法会被回调
     */
    void onProgressChanged(WebView view, int newProgress);

    void onHideCustomView();

    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    /**
     * The return value goes straight back to the view as "consumed", and a non-null callback
     * replaces the default back-navigation handling.
     */
    boolean onKey(View v, int keyCode, KeyEvent event);
}
