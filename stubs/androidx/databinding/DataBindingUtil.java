// Stand-in for androidx.databinding.DataBindingUtil (databinding-runtime is not served): inflates a layout and binds it through the mapper.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {

    private static final DataBinderMapper mapper = new DataBinderMapperImpl();

    /** Returns null for a layout that has no binding class. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent && parent != null) {
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        // The component is always null here; the library passes its default component instead.
        return (T) mapper.getDataBinder(null, view, layoutId);
    }
}
