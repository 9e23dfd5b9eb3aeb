// Stand-in for androidx.databinding.ObservableBoolean (databinding-runtime is not served): a boolean that notifies field id 0 when it changes.
package androidx.databinding;

public class ObservableBoolean extends BaseObservable {

    private boolean value;

    public boolean get() {
        return value;
    }

    public void set(boolean value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
