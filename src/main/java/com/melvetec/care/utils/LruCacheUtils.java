package com.melvetec.care.utils;

import android.util.LruCache;

/**
 * The app's in-memory cache. Emptied whenever the language is set, so nothing cached in the old
 * language is shown.
 */
public class LruCacheUtils {
    private static final LruCache<String, Object> cache = new LruCache<>(100);

    public static void removeAll() {
        cache.evictAll();
    }
}
