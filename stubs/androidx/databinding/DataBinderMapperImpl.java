// Stand-in for the app's generated androidx.databinding.DataBinderMapperImpl (no data-binding compiler here): the three binding layouts.
package androidx.databinding;

import android.view.View;

import com.garralia.chromer.R;
import com.garralia.chromer.databinding.ContainerBindingImpl;
import com.garralia.chromer.databinding.NativeAdItemBindingImpl;
import com.garralia.chromer.databinding.TabItemBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        String expected;
        if (layoutId == R.layout.item_app) {
            expected = "layout/item_app_0";
        } else if (layoutId == R.layout.item_app_add) {
            expected = "layout/item_app_add_0";
        } else if (layoutId == R.layout.fragment_install) {
            expected = "layout/fragment_install_0";
        } else {
            return null;
        }
        // A view with no tag fails the check below with IllegalArgumentException, whereas
        // generated mappers first throw RuntimeException "view must have a tag".
        Object tag = view.getTag();
        if (!expected.equals(tag)) {
            throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
        }
        if (layoutId == R.layout.item_app) {
            return new TabItemBindingImpl(component, view);
        }
        if (layoutId == R.layout.item_app_add) {
            return new ContainerBindingImpl(component, view);
        }
        return new NativeAdItemBindingImpl(component, view);
    }
}
