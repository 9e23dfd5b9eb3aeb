/*
 * Dialog for an app that can't be selected in the add-app list on this device. It shows that app's
 * icon with a status icon chosen by the argument flag. Its button opens a separate app by package
 * name, or that app's store listing when it is missing.
 */
package com.garralia.chromer.apps;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.garralia.chromer.R;
import com.garralia.chromer.app.AppInfo;
import com.garralia.chromer.helper.PackageUtils;

public class InstallPromptFragment extends androidx.fragment.app.DialogFragment
{
    /**
     * The package name and flag travel in the arguments bundle. The keys "pkg" and "ins32" must
     * match the reads in onViewCreated.
     */
    public static void showInstallPrompt(boolean needs32Compatible, String packageName, FragmentManager fragmentManager)
    {
        androidx.fragment.app.DialogFragment dialog = new InstallPromptFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pkg", packageName);
        bundle.putBoolean("ins32", needs32Compatible);
        dialog.setArguments(bundle);
        dialog.show(fragmentManager, "free_vpn");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_install_prompt, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        final String packageName = getArguments().getString("pkg", "");
        // The defaults apply only when a key is absent: an empty package name, and true, which
        // shows the incompatible status icon.
        final boolean needs32BitInstall = getArguments().getBoolean("ins32", true);

        Drawable icon = PackageUtils.getAppIcon(packageName);
        PackageUtils.getAppLabel(packageName);

        TextView labelView = view.findViewById(R.id.title);
        // The title is a fixed pattern around the app_name string; the prompted app's label is not
        // shown.
        labelView.setText(String.format("=>=> %s =>>", getResources().getString(R.string.app_name)));

        ImageView statusIcon = view.findViewById(R.id.status_icon);
        ImageView iconView = view.findViewById(R.id.app_icon);
        iconView.setImageDrawable(icon);
        // AppItemClickListener passes true on a device that isn't 32-bit, which shows
        // ic_incompatible, and false on a 32-bit device, which shows ic_install_plugin.
        if (needs32BitInstall)
            statusIcon.setImageResource(R.drawable.ic_incompatible);
        else
            statusIcon.setImageResource(R.drawable.ic_install_plugin);

        view.findViewById(R.id.open_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The button's target doesn't depend on the prompted package, and dismiss runs
                // after either path.
                AppInfo app = PackageUtils.getAppInfo("com.parallel.privacybrowser.arm32");
                if (app == null)
                    PackageUtils.openPlayStore(getActivity(), "com.parallel.privacybrowser.arm32");
                else
                    PackageUtils.launchApp(app.getPackageName());
                dismiss();
            }
        });
    }
}
