/*
 * Binds ServiceManager's static sCache map and its static getService method by name, each left
 * null when absent.
 */
package rf.s.android.os;

import android.os.IBinder;

import java.util.Map;

import rf.RefClass;
import rf.RefStaticMethod;
import rf.RefStaticObject;

/** Mirror of android.os.ServiceManager. */
public class ServiceManager {
    public static Class<?> TYPE = RefClass.load(ServiceManager.class, "android.os.ServiceManager");
    public static RefStaticObject<Map<String, IBinder>> sCache;
    public static RefStaticMethod<IBinder> getService;
}
