package com.bravador.ai.browser.data

import kotlinx.coroutines.CoroutineScope

/** Coroutine block run by AndroidBrowserFaviconRepository.clearForHistory. */
internal class ClearForHistoryLambda(
    private val retainedPageUrls: Set<String>,
    private val repository: AndroidBrowserFaviconRepository,
    private val profileId: String,
) {
    suspend operator fun invoke(scope: CoroutineScope): Any? {
        // Page URLs that BrowserUrls.normalizeWebUrl maps to null are dropped, so later steps
        // only see normalized forms.
        val normalizedUrls = retainedPageUrls.mapNotNull { BrowserUrls.normalizeWebUrl(it) }.distinct()
        repository.database(profileId).use { db ->
            db.delete("icons", "page_url NOT IN (${normalizedUrls.joinToString(",", transform = ::placeholder)})", normalizedUrls.toTypedArray())
        }
        return Unit
    }

    // Placeholder emitted for each retained URL.
    private fun placeholder(url: String): CharSequence = "?"
}
