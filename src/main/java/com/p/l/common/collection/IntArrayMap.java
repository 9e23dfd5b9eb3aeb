/*
 * Wraps a SparseArray so that put and remove return the previous value, like a Map. It is not
 * synchronized, and valueAt takes an index below size().
 */
package com.p.l.common.collection;

import android.util.SparseArray;

/**
 * A map from int keys, kept in arrays (android.util.SparseArray).
 */
public class IntArrayMap<E> {
    private final SparseArray<E> array;

    public IntArrayMap(int capacity) {
        array = new SparseArray<>(capacity);
    }

    public E get(int key) {
        return array.get(key);
    }

    public E put(int key, E value) {
        // SparseArray.put and remove return nothing, so the old value is read first. It is null
        // when the key was absent.
        E old = array.get(key);
        array.put(key, value);
        return old;
    }

    public E remove(int key) {
        E old = array.get(key);
        array.remove(key);
        return old;
    }

    public int size() {
        return array.size();
    }

    public E valueAt(int index) {
        return array.valueAt(index);
    }
}
