package com.bravador.ai.browser.data

import kotlinx.coroutines.CoroutineScope

/** Coroutine block run by AndroidBrowserFaviconRepository.saveBestIcon. */
internal class SaveBestIconLambda(
    private val bitmap: FaviconBitmap,
    repository: AndroidBrowserFaviconRepository?,
    private val profileId: String,
) {
    suspend operator fun invoke(scope: CoroutineScope): Any? {
        FaviconUrls.normalizePageUrl(null)
        throw NullPointerException()
    }
}
