// Stand-in for androidx.databinding.DataBindingComponent (databinding-runtime is not served): the app has no instance binding adapters.
package androidx.databinding;

public interface DataBindingComponent {
}
