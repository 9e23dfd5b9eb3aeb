/*
 * Wraps a static field found through the class chain; get reads it on each call and gives null on
 * failure, while set writes it and drops any failure, such as a value of the wrong type.
 */
package rf;

import java.lang.reflect.Field;

/**
 * A static field of a mirrored class.
 */
public class RefStaticObject<T> {
    private final Field field;

    public RefStaticObject(Class<?> cls, String name) throws NoSuchFieldException {
        field = RefClass.findField(cls, name);
    }

    @SuppressWarnings("unchecked")
    public T get() {
        try {
            return (T) field.get(null);
        } catch (Exception e) {
            return null;
        }
    }

    public void set(T value) {
        try {
            field.set(null, value);
        } catch (Exception ignored) {
        }
    }

    /** Replaces a Parcelable's CREATOR. */
    @SuppressWarnings("unchecked")
    public void setCreator(Object creator) {
        set((T) creator);
    }
}
