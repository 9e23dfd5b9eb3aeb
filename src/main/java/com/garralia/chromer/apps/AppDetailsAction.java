/*
 * Built by ClonedAppsFragment.showPopupMenu for one grid item. It reads that fragment's
 * popupWindow field to close the popup before opening the details screen for the item.
 */
package com.garralia.chromer.apps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garralia.chromer.ac.p.da;
import com.garralia.chromer.app.ApkInfo;
import com.garralia.chromer.view.PopupItem;

/**
 * Popup item that dismisses the popup, then starts da with the package name and label as extras.
 */
class AppDetailsAction extends PopupItem
{
    final ClonedAppsFragment fragment;
    private final ApkInfo apkInfo;
    private final int position;

    AppDetailsAction(ClonedAppsFragment fragment, int icon, ApkInfo apkInfo,
                    int position)
    {
        super(icon);
        this.fragment = fragment;
        this.apkInfo = apkInfo;
        this.position = position;
    }

    @Override
    public void onItemClick()
    {
        if (fragment.popupWindow != null && fragment.popupWindow.isShowing())
            fragment.popupWindow.dismiss();
        // The fragment must still be attached at this point. The activity serves both as the
        // intent's context and as the caller of startActivity, and getActivity() returns null once
        // the fragment is detached.
        Activity activity = fragment.getActivity();
        Bundle bundle = new Bundle();
        // The extras use the keys "pkg" and "label".
        bundle.putString("pkg", apkInfo.getPackageName());
        bundle.putString("label", apkInfo.getAppName());
        Intent intent = new Intent(activity, da.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
