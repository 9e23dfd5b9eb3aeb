// Stand-in for androidx.databinding.DataBinderMapper (databinding-runtime is not served): finds the binding class of a layout.
package androidx.databinding;

import android.view.View;

/**
 * Declares only the single-view getDataBinder; the library class also declares a View[] overload
 * and getLayoutId.
 */
public abstract class DataBinderMapper {

    /** Returns null for a layout that has no binding class. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}
