/*
 * Details screen that reads a label and a package from its arguments and sets the title from the
 * label. It gives the binding an AppUpdateViewModel constructed with this fragment as its
 * UpdateCallback, then loads the package. Without arguments, only a default title is shown and no
 * view model exists. installApp shows one app in an AppIconRotatorFragment under the child
 * fragment manager, reusing the same instance across calls. onDestroy resets the view model.
 */
package com.garralia.chromer.apps;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.garralia.chromer.R;
import com.garralia.chromer.base.BaseBindingFragment;
import com.garralia.chromer.ac.p.ma;
import com.garralia.chromer.app.AppInfo;
import com.garralia.chromer.databinding.NativeAdItemBinding;
import com.garralia.chromer.install.AppUpdateViewModel;

import java.util.ArrayList;

public class InstallFragment extends BaseBindingFragment implements AppUpdateViewModel.UpdateCallback {
    private AppIconRotatorFragment installDialog;
    private AppUpdateViewModel presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_install;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because presenter is set only when arguments were present.
        AppUpdateViewModel viewModel = this.presenter;
        if (viewModel != null) {
            viewModel.reset();
        }
    }

    @Override
    protected void onViewReady(View view) {
        Bundle args = getArguments();
        if (args != null) {
            // Missing keys fall back to empty strings, so load always receives a non-null package.
            String title = args.getString("label", "");
            String pkg = args.getString("pkg", "");
            setTitle(title);
            this.presenter = new AppUpdateViewModel(this);
            ((NativeAdItemBinding) this.binding).setViewModel(this.presenter);
            this.presenter.load(pkg);
        } else {
            setTitle(getString(R.string.app_details));
        }
        setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InstallFragment.this.getActivity() != null) {
                    InstallFragment.this.getActivity().finish();
                }
            }
        });
    }

    /**
     * Dismisses the dialog only when it exists and isAdded() is true. The toast is shown either way.
     */
    public void showErrorAndClose() {
        AppIconRotatorFragment dialog = this.installDialog;
        if (dialog != null && dialog.isAdded()) {
            this.installDialog.dismiss();
        }
        Toast.makeText(ma.getInstance(), R.string.update_finished, Toast.LENGTH_SHORT).show();
    }

    public void installApp(AppInfo app) {
        ArrayList<AppInfo> apps = new ArrayList<>();
        apps.add(app);
        if (this.installDialog == null) {
            this.installDialog = new AppIconRotatorFragment();
        }
        this.installDialog.showPackageList(getChildFragmentManager(), "install", apps);
    }
}
