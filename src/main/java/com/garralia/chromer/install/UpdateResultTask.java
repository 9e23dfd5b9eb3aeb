/*
 * Runs on the main thread after an update install. A successful install refreshes the view model's
 * fields, and then the listener, if still attached, is told to close whether or not the install
 * succeeded.
 */
package com.garralia.chromer.install;

import com.garralia.chromer.apps.InstallFragment;

class UpdateResultTask implements Runnable {

    final AppUpdateViewModel viewModel;

    final boolean success;

    final String packageName;

    UpdateResultTask(AppUpdateViewModel viewModel, boolean success, String packageName) {
        this.viewModel = viewModel;
        this.success = success;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        if(success) {
            // Reloading picks up the newly installed version, so hasUpdate is recomputed.
            viewModel.load(packageName);
        }
        // Null once reset() has run, in which case nothing is shown.
        if(viewModel.listener != null) {
            ((InstallFragment) viewModel.listener).showErrorAndClose();
        }
    }
}
