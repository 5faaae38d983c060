package com.bravador.ai.browser.data

import android.content.ContentValues
import kotlinx.coroutines.CoroutineScope

/** Coroutine block run by AndroidBrowserFaviconRepository.saveBestIcon. */
internal class SaveBestIconLambda(
    private val bitmap: IconBitmap,
    private val repository: AndroidBrowserFaviconRepository,
    private val profileId: String,
) {
    suspend operator fun invoke(scope: CoroutineScope): Any? {
        val pageUrl = BrowserUrls.normalizeWebUrl(bitmap.pageUrl) ?: return false
        repository.database(profileId).use { db ->
            // The larger icon of a page is the best one; a smaller one leaves the stored icon as it is.
            db.rawQuery("SELECT width * height FROM icons WHERE page_url = ?", arrayOf(pageUrl)).use {
                if (it.moveToFirst() && it.getLong(0) > bitmap.width.toLong() * bitmap.height) return false
            }
            val values = ContentValues().apply {
                put("page_url", pageUrl)
                put("width", bitmap.width)
                put("height", bitmap.height)
                put("png", bitmap.png)
            }
            db.insertWithOnConflict("icons", null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE)
        }
        return true
    }
}
