/*
 * Process-wide map from string keys to weakly held drawables, created on the first getInstance
 * call through a holder class. put stores only when the key is absent or its drawable was
 * collected, so a live entry is never replaced, and get returns null in either missing case.
 * Entries leave the map only through clear.
 */
package com.garralia.chromer.helper;

import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

public class DrawableCache {
    private LinkedHashMap<String, WeakReference<Drawable>> cache;

    private DrawableCache() {
        this.cache = new LinkedHashMap<>();
    }

    public static DrawableCache getInstance() {
        return SingletonHolder.getInstance();
    }

    public void clear() {
        this.cache.clear();
    }

    public Drawable get(String key) {
        WeakReference<Drawable> weakReference = this.cache.get(key);
        return weakReference != null ? weakReference.get() : null;
    }

    public void put(String key, Drawable drawable) {
        WeakReference<Drawable> weakReference = this.cache.get(key);
        if (weakReference == null || weakReference.get() == null) {
            this.cache.put(key, new WeakReference<>(drawable));
        }
    }

    private static class SingletonHolder {
        private static DrawableCache instance = new DrawableCache();

        public static DrawableCache getInstance() {
            return instance;
        }
    }
}
