/*
 * Binds a static method by name, searching only methods the class itself declares, and invokes it
 * with the given arguments.
 */
package rf;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A static method of a mirrored class, found by its name.
 */
public class RefStaticMethod<T> {
    private final Method method;

    public RefStaticMethod(Class<?> cls, String name) throws NoSuchMethodException {
        // With overloads, the bound one is whichever getDeclaredMethods lists first.
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                this.method = m;
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }

    @SuppressWarnings("unchecked")
    public T call(Object... args) throws Throwable {
        try {
            return (T) method.invoke(null, args);
        } catch (InvocationTargetException e) {
            // Unwraps the invocation wrapper so callers see the method's own exception.
            throw e.getCause();
        }
    }
}
