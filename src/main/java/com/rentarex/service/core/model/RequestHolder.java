/*
 * Pairs a request with its cache settings on the way from SpiceManager to BaseModule. The values
 * never change after construction.
 */
package com.rentarex.service.core.model;

/**
 * A request with the key and duration its result is cached under. A null key means no cache.
 */
public class RequestHolder<T> {

    private final BaseModel<T> request;
    private final String cacheKey;
    /**
     * Only used when the cache key is non-null.
     */
    private final long cacheDuration;

    public RequestHolder(BaseModel<T> request, String cacheKey, long cacheDuration) {
        this.request = request;
        this.cacheKey = cacheKey;
        this.cacheDuration = cacheDuration;
    }

    public BaseModel<T> getRequest() {
        return request;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * In ms: a cached result younger than this is answered without running the request.
     */
    public long getCacheDuration() {
        return cacheDuration;
    }
}
