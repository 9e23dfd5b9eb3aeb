/*
 * Four-page adapter for the main ViewPager. It creates one browser, app list, cloned apps and app
 * grid fragment up front and returns them by position, resuming only the current page. consumeBack
 * lets the host send Back to the browser page.
 */
package com.garralia.chromer.apps;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> pages = new ArrayList();
    private BrowserFragment browserFragment = new BrowserFragment();
    private AppListFragment appListFragment = new AppListFragment();
    private ClonedAppsFragment clonedAppsFragment = new ClonedAppsFragment();
    private AppGridFragment appGridFragment = new AppGridFragment();
    private ViewPager viewPager;

    public MainPagerAdapter(FragmentManager fm, ViewPager pager) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The order of adds fixes the positions: 0 browser, 1 app list, 2 ClonedAppsFragment, 3
        // AppGridFragment.
        this.pages.add(this.browserFragment);
        this.pages.add(this.appListFragment);
        this.pages.add(this.clonedAppsFragment);
        this.pages.add(this.appGridFragment);
        this.viewPager = pager;
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        return this.pages.get(position);
    }

    /**
     * Returns true only when the pager is on page 0 and BrowserFragment.onBackPressed() handled
     * the press. Any other page, or a null pager, leaves Back to the caller.
     */
    public boolean consumeBack() {
        if (viewPager == null) {
            return false;
        }
        if (viewPager.getCurrentItem() != 0) {
            return false;
        }
        if (!this.browserFragment.onBackPressed()) {
            return false;
        }
        return true;
    }
}
