/*
 * Dialog with one button that launches an external app when it is installed and opens its store
 * listing otherwise, then closes.
 */
package com.garralia.chromer.apps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.garralia.chromer.R;
import com.garralia.chromer.app.AppInfo;
import com.garralia.chromer.helper.PackageUtils;

public class FreeVpnFragment extends androidx.fragment.app.DialogFragment
{
    /**
     * Creates a fresh instance on every call and shows it under the tag "free_vpn".
     */
    public static void showFreeVpn(FragmentManager fragmentManager)
    {
        androidx.fragment.app.DialogFragment dialog = new FreeVpnFragment();
        dialog.show(fragmentManager, "free_vpn");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_vpn, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        view.findViewById(R.id.open_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A null result from getAppInfo, meaning the package isn't installed, takes the
                // store path; otherwise the app is launched by its package name.
                AppInfo app = PackageUtils.getAppInfo("com.trustyourself");
                if (app == null)
                    PackageUtils.openPlayStore(getActivity(), "com.trustyourself");
                else
                    PackageUtils.launchApp(app.getPackageName());
                dismiss();
            }
        });
    }
}
