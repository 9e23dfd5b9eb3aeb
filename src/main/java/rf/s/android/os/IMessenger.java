/*
 * Binds TRANSACTION_send to the messenger stub's static int of that name, read through getCode.
 */
package rf.s.android.os;

import rf.RefClass;
import rf.RefStaticInt;

/** Mirror of android.os.IMessenger. */
public class IMessenger {
    public static class Stub {
        public static Class<?> TYPE = RefClass.load(Stub.class, "android.os.IMessenger$Stub");
        public static RefStaticInt TRANSACTION_send;
    }
}
