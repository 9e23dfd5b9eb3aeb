/*
 * Adds one InstallFragment to fragment_container on first start, passing this activity's intent
 * extras on unchanged as the fragment's arguments.
 */
package com.garralia.chromer.ac;

import android.os.Bundle;
import android.view.View;

import com.garralia.chromer.R;
import com.garralia.chromer.apps.InstallFragment;
import com.garralia.chromer.base.BaseActivity;

/**
 * Hosts InstallFragment, handing it the intent extras ("pkg", "label") as its arguments. The
 * fragment's navigation button closes this activity.
 */
public class FragmentHostActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_host;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // After a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            InstallFragment fragment = new InstallFragment();
            // getExtras() returns null when the intent carries no extras, and the fragment then
            // gets null arguments.
            fragment.setArguments(getIntent().getExtras());
            // commit() is asynchronous, so the fragment is attached after the current main-thread
            // work finishes, not by the time initViews returns.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment).commit();
        }
    }

    /**
     * No view of this screen is wired to it; the fragment handles its own clicks.
     */
    public void onClick(View v) {
    }
}
