package com.garralia.chromer.apps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Dialog that hands its ad container to a callback once the view exists.
 */
public class AdLoadingFragment extends DialogFragment {
    private ViewGroup container;
    private OnContainerReadyListener callback;
    private boolean showSpinner;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(2131427413, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the callback and empties the container, so no ad views stay attached after onDestroyView().
        this.callback = null;
        ViewGroup group = this.container;
        if (group != null) {
            group.removeAllViews();
        }
    }

    /**
     * Read only in onViewCreated, so it must be set before the view is created to take effect.
     */
    public void setShowSpinner(boolean flag) {
        this.showSpinner = flag;
    }

    public void show(FragmentManager fm, OnContainerReadyListener callbacks) {
        // Stored before the transaction is committed so onViewCreated can find it.
        this.callback = callbacks;
        FragmentTransaction trans = fm.beginTransaction();
        trans.add(this, "ad_loading");
        trans.commitAllowingStateLoss();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // The callback gets the container before the spinner check. A null callback is simply
        // skipped.
        ViewGroup group = (ViewGroup) view.findViewById(2131231081);
        this.container = group;
        OnContainerReadyListener callbacks = this.callback;
        if (callbacks != null) {
            callbacks.onContainerReady(group);
        }
        if (this.showSpinner) {
            // 0 makes the spinner visible.
            view.findViewById(2131230973).setVisibility(0);
        }
    }

    /**
     * Receives the container the ad is placed into once the view exists.
     */
    public interface OnContainerReadyListener {
        void onContainerReady(ViewGroup containerParent);
    }
}
