package com.garralia.chromer.apps;

import android.view.inputmethod.InputMethodManager;

class KeyboardShower implements Runnable {
    final BrowserFragment fragment;

    KeyboardShower(BrowserFragment browserFragment) {
        this.fragment = browserFragment;
    }

    @Override
    public void run() {
        // Returns early when getActivity() is null, because the input manager is fetched through it.
        if (this.fragment.getActivity() == null) {
            return;
        }
        fragment.urlInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService("input_method");
        imm.showSoftInput(fragment.urlInput, InputMethodManager.SHOW_IMPLICIT);
    }
}
