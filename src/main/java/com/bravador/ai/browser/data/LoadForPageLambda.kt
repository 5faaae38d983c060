/*
 * Looks up the stored icon for one page of a profile by its normalized URL, returning an
 * IconBitmap or null.
 */
package com.bravador.ai.browser.data

import kotlinx.coroutines.CoroutineScope

/** Coroutine block run by AndroidBrowserFaviconRepository.loadForPage. */
internal class LoadForPageLambda(
    private val pageUrl: String,
    private val repository: AndroidBrowserFaviconRepository,
    private val profileId: String,
) {
    suspend operator fun invoke(scope: CoroutineScope): Any? {
        // A URL that does not normalize yields null without opening the database.
        val normalized = BrowserUrls.normalizeWebUrl(pageUrl) ?: return null
        return repository.database(profileId).use { db ->
            db.rawQuery("SELECT width, height, png FROM icons WHERE page_url = ?", arrayOf(normalized)).use {
                // Only the first matching row is read; with no row, the result is null.
                if (it.moveToFirst()) IconBitmap(normalized, it.getInt(0), it.getInt(1), it.getBlob(2)) else null
            }
        }
    }
}
