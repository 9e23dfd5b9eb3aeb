/*
 * Empty marker interface; ShortcutCreator casts it to ShortcutHelper.ShortcutCallback.
 */
package com.garralia.chromer.helper;

public interface ResultCallback {
}
