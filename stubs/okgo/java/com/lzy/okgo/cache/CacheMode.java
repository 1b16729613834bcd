// Stand-in for OkGo 3 (not served): cache modes; the app uses none but NO_CACHE.
package com.lzy.okgo.cache;

public enum CacheMode {
    /**
     * OkGo's CacheMode also has modes that read the cache, such as FIRST_CACHE_THEN_REQUEST, which
     * this enum lacks.
     */
    NO_CACHE
}
