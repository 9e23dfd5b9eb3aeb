/*
 * Binds asInterface to the network management stub's static method of that name; it stays null
 * where the stub is absent.
 */
package rf.s.android.os;

import android.os.IInterface;

import rf.RefClass;
import rf.RefStaticMethod;

/** Mirror of android.os.INetworkManagementService. */
public class INetworkManagementService {
    public static class Stub {
        public static Class<?> TYPE = RefClass.load(Stub.class, "android.os.INetworkManagementService$Stub");
        public static RefStaticMethod<IInterface> asInterface;
    }
}
