/*
 * Reads a static int field found through the class chain; getCode reads it on each call and gives
 * 0 when access fails.
 */
package rf;

import java.lang.reflect.Field;

/**
 * A static int of a mirrored class, such as a binder transaction code.
 */
public class RefStaticInt {
    private final Field field;

    public RefStaticInt(Class<?> cls, String name) throws NoSuchFieldException {
        field = RefClass.findField(cls, name);
    }

    public int getCode() {
        try {
            return field.getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }
}
