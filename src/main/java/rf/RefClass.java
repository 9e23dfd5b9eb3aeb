/*
 * Binds mirror classes to platform classes: a mirror's static initializer calls load, which finds
 * the first target class that exists and fills each static field whose type it knows with a
 * wrapper for the target member of the same name. A lookup that throws leaves just that field
 * null, so callers must check a field before use.
 */
package rf;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Binds the static fields of a mirror class to the members of the same name on its target class.
 * A field whose target member is absent stays null; so do all of them when the class is absent.
 */
public final class RefClass {
    private RefClass() {
    }

    /**
     * Loads the first target class that exists among {@code targetNames} and binds the mirror's
     * static Ref* fields, and its {@code Class}/{@code TYPE} fields, to it.
     *
     * @return the target class, or null when none exists
     */
    public static Class<?> load(Class<?> mirror, String... targetNames) {
        Class<?> target = null;
        // Names are tried in order, so the first one that loads wins; any Throwable, not only
        // ClassNotFoundException, moves on to the next name.
        for (String name : targetNames) {
            try {
                target = Class.forName(name);
                break;
            } catch (Throwable ignored) {
            }
        }
        if (target == null) {
            return null;
        }
        // Only fields the mirror itself declares are visited, so nested mirror classes bind
        // through their own load calls.
        for (Field field : mirror.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Object value = null;
                Class<?> type = field.getType();
                // Class-typed fields, such as TYPE, receive the target itself, whatever their
                // name.
                if (type == Class.class) {
                    value = target;
                } else if (type == RefObject.class) {
                    value = new RefObject<>(target, field.getName());
                } else if (type == RefBoolean.class) {
                    value = new RefBoolean(target, field.getName());
                } else if (type == RefStaticObject.class) {
                    value = new RefStaticObject<>(target, field.getName());
                } else if (type == RefStaticInt.class) {
                    value = new RefStaticInt(target, field.getName());
                } else if (type == RefStaticMethod.class) {
                    value = new RefStaticMethod<>(target, field.getName());
                } else {
                    continue;
                }
                field.setAccessible(true);
                field.set(null, value);
            } catch (Throwable ignored) {
                // the member is absent on this platform: the field stays null
            }
        }
        return target;
    }

    static Field findField(Class<?> cls, String name) throws NoSuchFieldException {
        // Walks up from cls so inherited fields are found too; the nearest declaration of the name
        // wins.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
