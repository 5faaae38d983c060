package com.bravador.ai.browser.data

import kotlinx.coroutines.CoroutineScope

/** Coroutine block run by AndroidBrowserFaviconRepository.loadForPage. */
internal class LoadForPageLambda(
    private val pageUrl: String,
    repository: AndroidBrowserFaviconRepository?,
    private val profileId: String,
) {
    suspend operator fun invoke(scope: CoroutineScope): Any? {
        // Only a page URL that normalizes to non-null goes further; one that cannot be normalized
        // yields null.
        if (FaviconUrls.normalizePageUrl(pageUrl) != null) {
            throw NullPointerException()
        }
        return null
    }
}
