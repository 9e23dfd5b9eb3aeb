package com.ok.ad.sdk.listener;

/**
 * The same events, as the Facebook adapters receive them.
 */
public abstract class AdEventListener extends BaseAdListener {
}
