package com.p.l.client.hook;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * A request to the engine's service provider: its action, answered with a Bundle.
 */
public class ServiceBundleRequest {
    private final Context context;
    private final String authority;
    private String action;

    public ServiceBundleRequest(Context context, String authority) {
        this.context = context;
        this.authority = authority;
    }

    public ServiceBundleRequest setAction(String action) {
        this.action = action;
        return this;
    }

    /**
     * The provider's answer, or null when it cannot be reached.
     */
    public Bundle send() {
        try {
            // Any failure, such as an authority that no provider serves, is printed and turned
            // into null, so callers only have to check for null.
            return context.getContentResolver().call(Uri.parse("content://" + authority), action, null, null);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}
