package com.garralia.chromer.helper;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * A non-null listener decides every key, back included. Without one, a back press moves one page
 * back through WebView history on its down event, which is consumed only when there is a page to
 * return to.
 */
final class BackKeyListener implements android.view.View.OnKeyListener {

    final WebViewCallback listener;
    final WebView webView;

    BackKeyListener(WebViewCallback callback, WebView webView) {
        this.listener = callback;
        this.webView = webView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (listener != null) {
            return listener.onKey(v, keyCode, event);
        } else if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return false;
    }
}
