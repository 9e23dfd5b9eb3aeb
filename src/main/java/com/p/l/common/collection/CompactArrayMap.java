/*
 * Wraps an ArrayMap with get, put, remove, size and positional valueAt. Nothing is synchronized,
 * so callers such as ActivityManagerService hold their own lock. valueAt takes an index from 0 to
 * size()-1.
 */
package com.p.l.common.collection;

import android.util.ArrayMap;

/**
 * A small map kept in arrays (android.util.ArrayMap), for the engine's records.
 */
public class CompactArrayMap<K, V> {
    private final ArrayMap<K, V> map = new ArrayMap<>();

    public V get(Object key) {
        return map.get(key);
    }

    public V put(K key, V value) {
        return map.put(key, value);
    }

    public V remove(Object key) {
        return map.remove(key);
    }

    public int size() {
        return map.size();
    }

    public V valueAt(int index) {
        return map.valueAt(index);
    }
}
