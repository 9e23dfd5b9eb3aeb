// Stand-in for the R class of androidx.databinding's runtime library (not served): its one tag id, a resource id of the app.
package androidx.databinding.library;

public final class R {

    public static final class id {
        /** Tag key under which a bound root view holds its binding. */
        public static final int dataBinding = com.garralia.chromer.R.id.dataBinding;
    }
}
