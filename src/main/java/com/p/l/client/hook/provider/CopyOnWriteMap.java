/*
 * Lookups and removals come from AbstractMap, which walks the entry set, so get and containsKey
 * scan entries one by one. remove and clear go through this iterator's remove. Only put and
 * iterator removal touch the backing map directly, and both copy it first while it is marked
 * shared.
 */
package com.p.l.client.hook.provider;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A map backed by a {@link HashMap}. While the backing map is marked as shared,
 * modifications are made on a copy of it. Iterators throw a
 * {@link ConcurrentModificationException} once the backing map has been replaced.
 */
public class CopyOnWriteMap<K, V> extends AbstractMap<K, V> {

    /**
     * When true, the next write copies the backing map and then clears the flag. The copy is made
     * only on that first write.
     */
    private boolean shared;
    private Map<K, V> map = new HashMap<K, V>();

    @Override
    public Set<Entry<K, V>> entrySet() {
        return new AbstractSet<Entry<K, V>>() {

            @Override
            public Iterator<Entry<K, V>> iterator() {
                return new Iterator() {

                    private Iterator<Entry<K, V>> entries = map.entrySet().iterator();
                    // The backing map at creation; checkModified compares by identity, so it
                    // detects replacement. In-place changes are left to the HashMap iterator.
                    private Map<K, V> expected = map;
                    private Entry<K, V> last = null;

                    private void checkModified() {
                        if (map != expected) {
                            throw new ConcurrentModificationException();
                        }
                    }

                    @Override
                    public boolean hasNext() {
                        checkModified();
                        return entries.hasNext();
                    }

                    @Override
                    public Object next() {
                        checkModified();
                        return last = entries.next();
                    }

                    @Override
                    public void remove() {
                        checkModified();
                        if (last == null) {
                            throw new IllegalStateException();
                        } else {
                            // A shared map is copied here, and a fresh iterator is walked forward
                            // to the entry that next() returned, so the removal happens on the
                            // copy.
                            if (shared) {
                                map = new HashMap<K, V>(map);
                                entries = map.entrySet().iterator();
                                // advance the new iterator to the entry being removed
                                while (!last.equals(entries.next())) {

                                }
                                shared = false;
                            }
                            entries.remove();
                            last = null;
                        }
                    }
                };
            }

            @Override
            public int size() {
                return map.size();
            }
        };
    }

    @Override
    public V put(K key, V value) {
        // Same copy-before-write rule as iterator removal, so a map marked shared is never changed
        // in place.
        if (shared) {
            map = new HashMap<K, V>(map);
            shared = false;
        }

        return map.put(key, value);
    }
}
