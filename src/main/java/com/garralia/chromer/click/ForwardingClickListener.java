/*
 * Forwards each click to the target's onActionClick with a fixed source id of 1; the target must
 * be a NativeAdItemBindingImpl for the cast in onClick to succeed.
 */
package com.garralia.chromer.click;

import android.view.View;

import com.garralia.chromer.databinding.NativeAdItemBindingImpl;

public final class ForwardingClickListener implements View.OnClickListener {

    public interface ClickTarget {
        void onActionClick(int sourceId, View view);
    }

    final ClickTarget target;

    public ForwardingClickListener(ClickTarget clickTarget, int sourceId) {
        target = clickTarget;
    }

    @Override
    public void onClick(View view) {
        ((NativeAdItemBindingImpl) target).onActionClick(1, view);
    }
}
