package com.garralia.chromer.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garralia.chromer.R;

/**
 * A page under a nav bar (base_nav_fragment: title and navigation button) whose content is the
 * layout of getLayoutId.
 */
public abstract class BaseNavFragment extends Fragment {

    private View navBar;

    protected abstract int getLayoutId();

    /**
     * The content view of getLayoutId; BaseBindingFragment inflates it through its binding.
     */
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.base_nav_fragment, container, false);
        navBar = root.findViewById(R.id.nav_bar);
        ViewGroup content = root.findViewById(R.id.nav_content);
        content.addView(createContentView(inflater, content));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewReady(view);
    }

    protected void onViewReady(View view) {
    }

    /**
     * Shows the nav bar with this title.
     */
    public void setTitle(CharSequence title) {
        navBar.setVisibility(View.VISIBLE);
        ((TextView) navBar.findViewById(R.id.nav_title)).setText(title);
    }

    /**
     * The nav bar of these pages has no action button; the title alone is shown.
     */
    protected void setupActionButton() {
    }

    public void setNavigationClickListener(View.OnClickListener listener) {
        View navButton = navBar.findViewById(R.id.nav_button);
        navButton.setVisibility(View.VISIBLE);
        navButton.setOnClickListener(listener);
    }
}
