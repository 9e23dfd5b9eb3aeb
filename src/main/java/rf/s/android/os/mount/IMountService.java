/*
 * The first stub name that loads is bound, so asInterface comes from whichever of the two stub
 * classes the platform has; if neither, everything stays null.
 */
package rf.s.android.os.mount;

import android.os.IInterface;

import rf.RefClass;
import rf.RefStaticMethod;

/** Mirror of the "mount" service interface: IMountService up to N, IStorageManager from O. */
public class IMountService {
    public static class Stub {
        public static Class<?> TYPE = RefClass.load(Stub.class,
                "android.os.storage.IMountService$Stub", "android.os.storage.IStorageManager$Stub");
        public static RefStaticMethod<IInterface> asInterface;
    }
}
