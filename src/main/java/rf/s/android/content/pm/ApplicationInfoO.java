/*
 * Binds three ApplicationInfo members by name; requestsIsolatedSplitLoading goes through
 * RefBoolean, so a method of that name also serves when no such field exists.
 */
package rf.s.android.content.pm;

import android.util.SparseArray;

import rf.RefBoolean;
import rf.RefClass;
import rf.RefObject;

/** Mirror of the ApplicationInfo split members added in O. */
public class ApplicationInfoO {
    public static Class<?> TYPE = RefClass.load(ApplicationInfoO.class, "android.content.pm.ApplicationInfo");
    public static RefBoolean requestsIsolatedSplitLoading;
    public static RefObject<String[]> splitNames;
    public static RefObject<SparseArray<int[]>> splitDependencies;
}
