/*
 * Base type for the type-1 callbacks and adds nothing to BaseAdListener.
 */
package com.ok.ad.sdk.adapter;

import com.ok.ad.sdk.listener.BaseAdListener;

public abstract class AdapterCallback extends BaseAdListener {
}
