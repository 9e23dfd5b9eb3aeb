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
        BrowserFragment fragment = this.fragment;
        fragment.urlInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService("input_method");
        // Flag 1 asks for an implicit keyboard show.
        imm.showSoftInput(fragment.urlInput, 1);
    }
}
