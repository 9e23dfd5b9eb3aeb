/*
 * Binds primaryCpuAbi to ApplicationInfo's field of that name, leaving it null where the field is
 * absent.
 */
package rf.s.android.content.pm;

import rf.RefClass;
import rf.RefObject;

/** Mirror of the hidden ApplicationInfo members added in Lollipop. */
public class ApplicationInfoL {
    public static Class<?> TYPE = RefClass.load(ApplicationInfoL.class, "android.content.pm.ApplicationInfo");
    public static RefObject<String> primaryCpuAbi;
}
