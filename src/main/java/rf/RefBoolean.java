/*
 * Reads a boolean by reflection: the constructor looks up a field through the superclass chain,
 * else a method declared on the class itself, and get uses whichever was found.
 */
package rf;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * A boolean member of a mirrored class: a field, or where the platform made it one, a no-argument
 * method of that name.
 */
public class RefBoolean {
    private Field field;
    private Method method;

    public RefBoolean(Class<?> cls, String name) throws NoSuchMethodException {
        try {
            field = RefClass.findField(cls, name);
        } catch (NoSuchFieldException e) {
            method = cls.getDeclaredMethod(name);
            method.setAccessible(true);
        }
    }

    public boolean get(Object obj) {
        try {
            // Any failure, including a null or non-Boolean result, yields false.
            return field != null ? field.getBoolean(obj) : (Boolean) method.invoke(obj);
        } catch (Exception e) {
            return false;
        }
    }
}
