// Stand-in for androidx.databinding.adapters.TextViewBindingAdapter (databinding-runtime is not served): setText that skips unchanged text.
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {

    /** A null text counts as empty. */
    public static void setText(TextView view, CharSequence text) {
        CharSequence newText = text == null ? "" : text;
        // Text that differs only in its spans counts as unchanged here, so it is skipped; the
        // library applies such changes.
        if (TextUtils.equals(newText, view.getText())) {
            return;
        }
        view.setText(text);
    }
}
