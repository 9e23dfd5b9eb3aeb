/*
 * Two-level map from a string key and an int sub-key to a value. The outer map holds one inner int
 * map per string key. The inner map is created on the first put for that key and is dropped by
 * remove once it empties, so get returns null for any key that has no entries left.
 */
package com.p.l.server.pservice.activity;

import com.p.l.common.collection.CompactArrayMap;
import com.p.l.common.collection.IntArrayMap;

public class KeyedSparseMap<E> {
    private final CompactArrayMap<String, IntArrayMap<E>> nestedMap = new CompactArrayMap();

    public E get(String key, int subKey) {
        IntArrayMap<E> map = this.nestedMap.get(key);
        if (map == null) {
            return null;
        }
        return map.get(subKey);
    }

    /**
     * Exposes the live outer map, so callers can iterate it or change it directly and skip the
     * empty-inner-map cleanup done by remove.
     */
    public CompactArrayMap<String, IntArrayMap<E>> getMap() {
        return this.nestedMap;
    }

    public E put(String key, int subKey, E entity) {
        IntArrayMap<E> map = this.nestedMap.get(key);
        if (map == null) {
            // New inner maps start with capacity 2.
            map = new IntArrayMap(2);
            this.nestedMap.put(key, map);
        }
        map.put(subKey, entity);
        return entity;
    }

    public E remove(String key, int subKey) {
        IntArrayMap<E> map = this.nestedMap.get(key);
        if (map == null) {
            return null;
        }
        E entity = map.remove(subKey);
        if (map.size() == 0) {
            this.nestedMap.remove(key);
        }
        return entity;
    }
}
