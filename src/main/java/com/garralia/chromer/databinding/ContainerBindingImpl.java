/*
 * Concrete binding for the container layout that binds no data. It maps the inflated views into an
 * array and hands them to the base class. After that it only tracks one pending bit, which the
 * first binding pass clears.
 */
package com.garralia.chromer.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

public class ContainerBindingImpl extends ContainerBinding {

    /**
     * Maps view ids to slots in the array that mapBindings fills; slot 0 is the root, so the ids
     * here occupy slots 1 to 4.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.garralia.chromer.R.id.appImage, 1);
        sViewsWithIds.put(com.garralia.chromer.R.id.subtitle, 2);
        sViewsWithIds.put(com.garralia.chromer.R.id.containerLayout, 3);
        sViewsWithIds.put(com.garralia.chromer.R.id.title, 4);
    }

    // views
    private final android.widget.FrameLayout containerLayout;

    /**
     * Starts with every bit set; the constructor replaces it with 0x2 so hasPendingBindings
     * reports true until executeBindings first runs.
     */
    private long dirtyFlags = -1L;

    public ContainerBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Size 5 gives one slot per mapped view: the root at 0 plus the four ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ContainerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.FrameLayout) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[2]
        );
        this.containerLayout = (android.widget.FrameLayout) bindings[0];
        this.containerLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // The lock orders this write with hasPendingBindings and executeBindings, which read and
        // clear the same field under the same monitor.
        synchronized (this) {
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Returns true for id 1 so callers see the variable as accepted, but the value is dropped, so
     * nothing is rebound from it.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // variable id 1 is accepted but nothing is bound from it
        return 1 == variableId;
    }

    /**
     * No expressions are bound, so a pass only clears the pending bit set by the constructor.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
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
}
