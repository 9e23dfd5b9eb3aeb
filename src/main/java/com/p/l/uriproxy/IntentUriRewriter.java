/*
 * rewriteUri returns the given uri object itself, whatever the user id and context passed with it.
 */
package com.p.l.uriproxy;

import android.content.Context;
import android.net.Uri;

/**
 * Rewrites uris that an app in the space hands to the system.
 */
public class IntentUriRewriter {
    /**
     * The host declares no provider that proxies the files of the apps in the space, so every
     * uri is handed on as it is.
     */
    public static Uri rewriteUri(int userId, Context context, Uri uri) {
        return uri;
    }
}
