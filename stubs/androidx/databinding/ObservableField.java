// Stand-in for androidx.databinding.ObservableField (databinding-runtime is not served): a value that notifies field id 0 when it changes.
package androidx.databinding;

public class ObservableField<T> extends BaseObservable {

    private T value;

    public T get() {
        return value;
    }

    public void set(T value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
