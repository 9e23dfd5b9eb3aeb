package com.garralia.chromer.apps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garralia.chromer.R;

/**
 * Dialog that hands its ad container to a callback once the view exists.
 */
public class AdLoadingFragment extends DialogFragment {
    private ViewGroup container;
    private OnContainerReadyListener callback;
    private boolean showSpinner;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_ad_loading, null);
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
        ViewGroup group = view.findViewById(R.id.ad_container);
        this.container = group;
        OnContainerReadyListener callbacks = this.callback;
        if (callbacks != null) {
            callbacks.onContainerReady(group);
        }
        if (this.showSpinner) {
            // VISIBLE shows the spinner.
            view.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives the container the ad is placed into once the view exists.
     */
    public interface OnContainerReadyListener {
        void onContainerReady(ViewGroup containerParent);
    }
}
