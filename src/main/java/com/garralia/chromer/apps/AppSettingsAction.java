/*
 * Popup menu item on the favourites grid that closes the menu and opens the system app-details
 * settings screen for the item's package.
 */
package com.garralia.chromer.apps;

import android.content.Intent;
import android.net.Uri;

import com.garralia.chromer.ac.p.ma;
import com.garralia.chromer.app.AppInfo;
import com.garralia.chromer.view.PopupItem;

class AppSettingsAction extends PopupItem
{
    final AppGridFragment fragment;
    private final AppInfo info;
    private final int position;

    AppSettingsAction(AppGridFragment fragment, int icon, AppInfo info, int
            position)
    {
        super(icon);
        this.fragment = fragment;
        this.info = info;
        this.position = position;
    }

    @Override
    public void onItemClick()
    {
        if (fragment.popup != null && fragment.popup.isShowing())
            fragment.popup.dismiss();
        String packageName = info.getPackageName();
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The data URI has the form package:<name>, which selects the app whose details are shown.
        intent.setData(Uri.fromParts("package", packageName, null));
        // Any failure to start the activity, such as no activity handling the action, is
        // swallowed, so the click then does nothing.
        try
        {
            ma.getInstance().startActivity(intent);
        }
        catch (Exception ignored)
        {
        }
    }
}
