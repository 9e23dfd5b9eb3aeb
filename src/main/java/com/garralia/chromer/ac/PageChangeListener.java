/*
 * Bridges the tab row and the pager in both directions. It relies on the tabs being in the same
 * order as the pages, so a child index of tab_group equals a page index. The constructor registers
 * it on tab_group.
 */
package com.garralia.chromer.ac;

import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the home screen's tab_group and its pager in step: the page shown checks its tab, and a
 * checked tab shows its page.
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener implements RadioGroup.OnCheckedChangeListener {
    final HomeActivity home;
    final ViewPager pager;

    PageChangeListener(HomeActivity home) {
        this.home = home;
        this.pager = home.findViewById(com.garralia.chromer.R.id.view_pager);
        home.tabGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onPageSelected(int position) {
        home.tabGroup.check(home.tabGroup.getChildAt(position).getId());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int position = group.indexOfChild(group.findViewById(checkedId));
        // The current-item check ends the loop. setCurrentItem fires onPageSelected, which checks
        // the same tab again. That tab's page is already current, so nothing further happens. A
        // missing child gives -1 and is ignored.
        if (position >= 0 && position != pager.getCurrentItem()) {
            pager.setCurrentItem(position);
        }
    }
}
