package com.bravador.ai.browser.data

import android.database.sqlite.SQLiteDatabase
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A page's icon: the page it belongs to, its size and its PNG bytes. */
class IconBitmap(val pageUrl: String, val width: Int, val height: Int, val png: ByteArray)

/**
 * Page icons per profile, kept in Profile-<id>/Favicons/Favicons.db and keyed by the normalized page URL.
 * The coroutine bodies (SaveBestIconLambda, LoadForPageLambda, ClearForHistoryLambda, ClearAllLambda) do the work.
 */
class AndroidBrowserFaviconRepository(private val profileStore: BrowserProfileStore) {
    suspend fun saveBestIcon(bitmap: IconBitmap, profileId: String): Boolean =
        withContext(Dispatchers.IO) { SaveBestIconLambda(bitmap, this@AndroidBrowserFaviconRepository, profileId)(this) as Boolean }

    suspend fun loadForPage(pageUrl: String, profileId: String): IconBitmap? =
        withContext(Dispatchers.IO) { LoadForPageLambda(pageUrl, this@AndroidBrowserFaviconRepository, profileId)(this) as IconBitmap? }

    /** Drops the icons of every page that is not among retainedPageUrls. */
    suspend fun clearForHistory(retainedPageUrls: Set<String>, profileId: String) {
        withContext(Dispatchers.IO) { ClearForHistoryLambda(retainedPageUrls, this@AndroidBrowserFaviconRepository, profileId)(this) }
    }

    suspend fun clearAll(profileId: String) {
        withContext(Dispatchers.IO) { ClearAllLambda(this@AndroidBrowserFaviconRepository, profileId)(this) }
    }

    internal fun database(profileId: String): SQLiteDatabase {
        val directory = profileStore.profileDirectoryFor(profileId).faviconsDirectory.apply { mkdirs() }
        return SQLiteDatabase.openOrCreateDatabase(File(directory, "Favicons.db"), null).apply {
            execSQL("CREATE TABLE IF NOT EXISTS icons (page_url TEXT PRIMARY KEY NOT NULL, width INTEGER NOT NULL, height INTEGER NOT NULL, png BLOB NOT NULL)")
        }
    }
}
