/*
 * Wraps an instance field found through the class chain; get returns null and set does nothing
 * when access fails, so a failed read looks the same as a null value.
 */
package rf;

import java.lang.reflect.Field;

/**
 * An instance field of a mirrored class.
 */
public class RefObject<T> {
    private final Field field;

    public RefObject(Class<?> cls, String name) throws NoSuchFieldException {
        field = RefClass.findField(cls, name);
    }

    @SuppressWarnings("unchecked")
    public T get(Object obj) {
        try {
            return (T) field.get(obj);
        } catch (Exception e) {
            return null;
        }
    }

    public void set(Object obj, T value) {
        try {
            field.set(obj, value);
        } catch (Exception ignored) {
        }
    }
}
