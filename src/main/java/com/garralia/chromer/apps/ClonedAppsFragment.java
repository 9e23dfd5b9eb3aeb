/*
 * Sets up a four-column RecyclerView backed by BindingAppAdapter, then hands LoadAppsTask to the
 * shared thread pool to fill it while the progress bar shows. The fragment is the adapter's click
 * listener. showPopupMenu builds a popup of four PopupItem actions, each holding this fragment so
 * it can reach popupWindow and the other package-level fields. Two static helpers let other
 * classes show a package list in one reused AppIconRotatorFragment and dismiss it again.
 */
package com.garralia.chromer.apps;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garralia.chromer.R;
import com.garralia.chromer.app.ApkInfo;
import com.garralia.chromer.app.AppInfo;
import com.garralia.chromer.base.BaseNavFragment;
import com.garralia.chromer.helper.DisplayUtils;
import com.garralia.chromer.helper.ThreadPoolManager;
import com.garralia.chromer.view.PopupItem;

import java.util.List;

/**
 * Four-column grid of installed apks, loaded off the main thread, with a popup of actions per
 * item.
 */
public class ClonedAppsFragment extends BaseNavFragment implements BindingAppAdapter.OnBindingAppClickListener {

    /**
     * Package-private, as are progressBar and popupWindow, so classes in this package that hold
     * this fragment can read them. For example, AppDetailsAction reads popupWindow.
     */
    BindingAppAdapter adapter;
    private RecyclerView recyclerView;
    ProgressBar progressBar;
    /**
     * Stays null until showInstallDialog first needs it. dismissInstallDialog treats null as
     * "nothing to close".
     */
    private AppIconRotatorFragment installDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_app_grid2;
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);

        recyclerView = view.findViewById(R.id.app_list);
        adapter = new BindingAppAdapter();
        adapter.setListener(ClonedAppsFragment.this);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(adapter);
        progressBar = view.findViewById(R.id.progress);
        // The progress bar stays visible until ShowAppsTask hides it after the load.
        ThreadPoolManager.getInstance().execute(new LoadAppsTask(this));
        setTitle(getString(R.string.custom_apis));
    }

    /**
     * The dialog is created on first use and reused for every later list.
     */
    static void showInstallDialog(ClonedAppsFragment fragment, List<AppInfo> packageList) {
        if (fragment.installDialog == null) {
            fragment.installDialog = new AppIconRotatorFragment();
        }
        // The dialog lives in the child fragment manager under the tag "install", so it is tied to
        // this fragment's lifecycle rather than the activity's.
        fragment.installDialog.showPackageList(fragment.getChildFragmentManager(), "install", packageList);
    }

    PopupWindow popupWindow = null;

    /**
     * Only one popup at a time: any earlier one is dismissed before the field is replaced, and the
     * popup items read this field to close it.
     */
    @Override
    public void showPopupMenu(ApkInfo app, View anchor, int pos) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Inflated with a null parent, so the root's XML layout params are dropped. The width and
        // height given to the PopupWindow below set the size instead.
        LinearLayout view = (LinearLayout) LayoutInflater.from(anchor.getContext()).inflate(R.layout.view_popup_menu, null);
        PopupItem shortcutItem = new CreateShortcutAction(this, R.drawable.vigour_ic_hp_navigationbar_shortcut_more, app);
        PopupItem detailsItem = new AppDetailsAction(this, R.drawable.vigour_ic_hp_navigationbar_app_lock, app, pos);
        PopupItem removeItem = new RemoveAppItem(this, R.drawable.vigour_ic_hp_navigationbar_delete_folder, true, app, pos);
        // Each action is built fresh for this item and position, so the popup always acts on the
        // item that was clicked.
        PopupItem trackItem = new TrackItemClick(this, R.drawable.vigour_ic_hp_navigationbar_product, false, app);
        view.addView(shortcutItem.getView());
        view.addView(detailsItem.getView());
        view.addView(removeItem.getView());
        view.addView(trackItem.getView());
        // 36 dp wide; the height wraps the four items.
        int popupWidth = DisplayUtils.dpToPx(36);
        // Passing true makes the popup focusable, so it receives key events such as back.
        popupWindow = new PopupWindow(view, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The transparent background together with outside touch lets a tap outside close the
        // popup.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // showAsDropDown places the popup below the anchor's bottom-left corner, or above the
        // anchor when there is no room below.
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * Does nothing when no dialog was ever created or isAdded() is false.
     */
    static void dismissInstallDialog(ClonedAppsFragment fragment) {
        // Both conditions must hold before dismiss is called: a dialog exists and is currently
        // added to a fragment manager.
        if (fragment.installDialog != null && fragment.installDialog.isAdded()) {
            fragment.installDialog.dismiss();
        }
    }
}
