/*
 * Stateless key: every instance equals every other and all share one fixed hash, so they all act
 * as a single cache key.
 */
package com.bravador.ai.homev2.input

internal class HomeV2SearchFaviconCacheKey {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is HomeV2SearchFaviconCacheKey
    }

    override fun hashCode(): Int = -721973762

    override fun toString(): String =
        "${this::class.simpleName}(cacheKey=homeV2.searchFavicon.normalized.v2)"
}
