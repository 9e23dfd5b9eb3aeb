/*
 * Facebook-side name for the shared ad event listener, used as the callback type of every Facebook
 * adapter.
 */
package com.ok.ad.sdk.facebook;

import com.ok.ad.sdk.listener.AdEventListener;

public abstract class AbstractAdEventListener extends AdEventListener {
}
