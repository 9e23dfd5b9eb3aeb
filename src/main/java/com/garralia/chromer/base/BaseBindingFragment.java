package com.garralia.chromer.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * A nav page whose content layout is inflated through data binding; a plain layout (no binding)
 * is inflated as it is.
 */
public abstract class BaseBindingFragment extends BaseNavFragment {

    protected ViewDataBinding binding;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        if (binding == null) {
            return super.createContentView(inflater, container);
        }
        return binding.getRoot();
    }
}
