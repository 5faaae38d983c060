/*
 * Caches the fetcher's result per URL so each URL is normally fetched once. Lookups and stores
 * hold a lock on the values map, but the fetch itself runs unlocked, so two callers missing the
 * same URL may both fetch while getting back the same stored value.
 */
package com.bravador.ai.homev2.input;

public final class HomeV2SearchFaviconCache {
    public final HomeV2InputLambda fetcher;
    public final HomeV2SearchFaviconCache$values$1 values;

    public HomeV2SearchFaviconCache(HomeV2InputLambda homeV2InputLambda) {
        this.fetcher = homeV2InputLambda;
        this.values = new HomeV2SearchFaviconCache$values$1();
    }

    public final String resolveFavicon(String url) {
        // A null URL returns null without fetching or touching the cache.
        if (url == null) {
            return null;
        }
        // The check and the later store each lock the map itself, so concurrent callers never see
        // a half-updated map.
        synchronized (this.values) {
            if (this.values.containsKey(url)) {
                return (String) this.values.get(url);
            }
        }
        // fetched outside the lock; a value stored meanwhile by another caller wins
        String strInvoke = (String) this.fetcher.invoke(url);
        synchronized (this.values) {
            if (this.values.containsKey(url)) {
                strInvoke = (String) this.values.get(url);
            } else {
                this.values.put(url, strInvoke);
            }
        }
        return strInvoke;
    }
}
