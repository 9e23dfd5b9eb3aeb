/*
 * Popup menu item on the favourites grid that closes the menu and removes its app from the grid
 * and from the stored favourites set.
 */
package com.garralia.chromer.apps;

import com.garralia.chromer.app.AppInfo;
import com.garralia.chromer.view.PopupItem;

class RemoveAppAction extends PopupItem
{
    final AppGridFragment fragment;
    private final AppInfo info;
    private final int position;

    RemoveAppAction(AppGridFragment fragment, int icon, boolean showDivider, AppInfo info, int
            position)
    {
        super(icon, showDivider);
        this.fragment = fragment;
        this.info = info;
        this.position = position;
    }

    @Override
    public void onItemClick()
    {
        if (fragment.popup != null && fragment.popup.isShowing())
            fragment.popup.dismiss();
        // The position was captured when the menu was built, so the removal assumes the adapter
        // hasn't shifted since then.
        AppGridFragment.removeApp(fragment, info, position);
    }
}
