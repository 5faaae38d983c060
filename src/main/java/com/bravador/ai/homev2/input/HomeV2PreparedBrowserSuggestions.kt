package com.bravador.ai.homev2.input

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/** 在后台线程提前构建 favicon 缓存。 */
internal suspend fun prefetchHomeV2Favicons(
    services: HomeServices,
    favicons: HomeV2SearchFaviconCache,
) = withContext(Dispatchers.Default) {
    for (item in services.cachedHistory) {
        // Checks for cancellation before each item, so a cancelled caller stops the loop early.
        ensureActive()
        favicons.resolveFavicon(item.url)
    }
}
