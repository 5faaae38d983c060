package com.bravador.ai.browser.data

import kotlinx.coroutines.CoroutineScope

/** Coroutine block run by AndroidBrowserFaviconRepository.clearForHistory. */
internal class ClearForHistoryLambda(
    private val retainedPageUrls: Set<String>,
    repository: AndroidBrowserFaviconRepository?,
    private val profileId: String,
) {
    suspend operator fun invoke(scope: CoroutineScope): Any? {
        // Page URLs that FaviconUrls.normalizePageUrl maps to null are dropped, so later steps
        // only see normalized forms.
        val normalizedUrls = retainedPageUrls.mapNotNull { FaviconUrls.normalizePageUrl(it) }
        normalizedUrls.distinct()
        throw NullPointerException()
    }

    // Placeholder emitted for each retained URL.
    private fun placeholder(url: String): CharSequence = "?"
}
