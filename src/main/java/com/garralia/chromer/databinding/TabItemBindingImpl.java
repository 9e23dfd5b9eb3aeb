/*
 * Binds an ApkInfo to a tab item. Setting the model with variable id 1 marks bit 0x1 and queues a
 * rebind. executeBindings takes and clears the dirty mask under the lock. When bit 0x1 or the
 * initial bit 0x2 is set, it copies the model's icon and app name into the icon and title views.
 * The model is read through plain getters, not observables, so later changes inside an ApkInfo
 * appear only after the model is set again.
 */
package com.garralia.chromer.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.library.R;

import com.garralia.chromer.app.ApkInfo;

public class TabItemBindingImpl extends TabItemBinding {

    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only containerLayout is looked up by id, into slot 3; slots 1 and 2 come from the
        // layout's binding tags and slot 0 is the root, giving the size of 4 passed below.
        sViewsWithIds.put(com.garralia.chromer.R.id.containerLayout, 3);
    }

    // views
    private final android.widget.FrameLayout containerLayout;

    private long dirtyFlags = -1L;

    public TabItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private TabItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means nothing is observed, which is why onFieldChange returns false
        // for every input.
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[3]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.iconView.setTag(null);
        this.containerLayout = (android.widget.FrameLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.titleView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Bit 0x2 triggers one first pass; with no model yet, it sets the icon and title to
            // null.
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // variable id 1 is the model
        if (1 == variableId) {
            // A value of any other type throws ClassCastException; null is accepted and clears
            // both views on the next pass.
            this.mModel = (ApkInfo) variable;
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            // Property id 1 matches the variable id.
            notifyPropertyChanged(1);
            requestRebind();
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // model
        ApkInfo Model = this.mModel;
        // model != null
        boolean modelModelJavaLangObjectNull = false;
        // model.icon
        android.graphics.drawable.Drawable ModelIcon = null;
        // model != null
        boolean modelModelJavaLangObjectNull1 = false;
        // model.appName
        String ModelAppName = null;

        // 0x3 covers the model bit and the initial bit; either one causes both values to be
        // re-read.
        if ((dirtyFlags & 0x3L) != 0) {
        {
            // model != null
            modelModelJavaLangObjectNull = (Model) != (null);
            // model != null
            modelModelJavaLangObjectNull1 = (Model) != (null);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The null checks leave icon and name null when no model is set, so the views are
            // cleared and no exception is thrown.
            if (modelModelJavaLangObjectNull) {
                // read model.icon
                ModelIcon = Model.getIcon();
            }
            if (modelModelJavaLangObjectNull1) {
                // read model.appName
                ModelAppName = Model.getAppName();
            }
        }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // Both views are written together because they share the single mask.
            this.iconView.setImageDrawable(ModelIcon);
            TextViewBindingAdapter.setText(this.titleView, ModelAppName);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
