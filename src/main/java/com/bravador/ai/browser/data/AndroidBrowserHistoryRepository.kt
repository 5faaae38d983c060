/*
 * Keeps per-profile browser history in an SQLite database with urls and visits tables, reached
 * through openHelper. The public suspend methods move their work to the IO dispatcher. The private
 * helpers take the database as a parameter, and the SQLiteDatabase extension members forward to
 * them. Each change that touches more than one row set runs in its own transaction, which commits
 * only when setTransactionSuccessful is reached, so an exception rolls back both tables together.
 * Deleting visits in a time range recounts each affected URL from its remaining visits and drops
 * URLs that have none left.
 */
package com.bravador.ai.browser.data

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

internal class AndroidBrowserHistoryRepository(context: Context, internal val store: FileBrowserSyncOutboxStore, databaseFile: File) {
    internal val json: Json = DefaultJson

    internal val openHelper: BrowserDatabaseHelper

    init {
        val applicationContext = context.applicationContext
        val absolutePath = databaseFile.absolutePath
        val helper = BrowserDatabaseHelper(applicationContext, absolutePath, null, 1, 0)
        // Creates the database file's parent directories if they are absent. mkdirs returns false,
        // not an error, when they already exist, and a file with no parent skips this step.
        databaseFile.parentFile?.mkdirs()
        openHelper = helper
    }

    suspend fun clearHistory(profileId: String, nowMillis: Long, sinceMillis: Long?) {
        withContext(Dispatchers.IO) {
            // A null since clears all of the profile's history; the delete is queued for sync.
            clearHistoryBody(sinceMillis, profileId, nowMillis)
        }
    }

    suspend fun deleteUrl(profileId: String, url: String, visitTimeMillis: Long) {
        withContext(Dispatchers.IO) {
            // Removes the URL row and every visit attached to it, and queues the delete for sync.
            deleteUrlBody(url, profileId, visitTimeMillis)
        }
    }

    /**
     * Rows come newest first by last_visit_time, up to limit of them. The limit reaches SQLite as
     * text, where a negative value means no limit and 0 returns nothing.
     */
    suspend fun page(profileId: String, limit: Int): List<BrowserHistoryUrlEntry> =
        withContext(Dispatchers.IO) {
            queryUrls(openHelper.readableDatabase, "profile_id = ?", arrayOf<String?>(profileId), "last_visit_time DESC", limit.toString())
        }

    /** Null, writing nothing, when the URL is not an http(s) URL with a host. */
    suspend fun recordVisit(input: BrowserHistoryVisitInput): BrowserHistoryUrlEntry? =
        withContext(Dispatchers.IO) {
            recordVisitBody(input)
        }

    // The same helpers with the database as receiver, as the sync-side bodies call them.
    internal fun SQLiteDatabase.findUrl(profileId: String, url: String): BrowserHistoryUrlEntry? = findUrl(this, profileId, url)

    /**
     * Each extension forwards to the private overload with the database as first argument. The
     * different argument count selects that overload, so these calls are not recursive.
     */
    internal fun SQLiteDatabase.hasVisit(profileId: String, urlId: Long, visitTimeMillis: Long): Boolean = hasVisit(this, profileId, urlId, visitTimeMillis)

    internal fun SQLiteDatabase.deleteProfileData(profileId: String) = deleteProfileData(this, profileId)

    internal fun SQLiteDatabase.deleteVisitsBetween(profileId: String, rangeStartMillis: Long, rangeEndMillis: Long) =
        deleteVisitsBetween(this, profileId, rangeStartMillis, rangeEndMillis)

    internal fun SQLiteDatabase.deleteUrlAndVisits(profileId: String, url: String) = deleteUrlAndVisits(this, profileId, url)

    /**
     * The spread copies selectionArgs into a new Array<String?>, since the private queryUrls takes
     * the invariant Array<String?> while callers may pass Array<String>.
     */
    internal fun SQLiteDatabase.queryUrls(selection: String, selectionArgs: Array<out String?>, orderBy: String?, limit: String?): List<BrowserHistoryUrlEntry> =
        queryUrls(this, selection, arrayOf(*selectionArgs), orderBy, limit)

    private fun deleteProfileData(database: SQLiteDatabase, profileId: String) {
        // Visits are deleted first, then URLs, in one transaction, so a failure in either delete
        // leaves both tables unchanged.
        database.beginTransaction()
        try {
            database.delete("visits", "profile_id = ?", arrayOfNulls<String>(1).apply { `set`(0, profileId) })
            database.delete("urls", "profile_id = ?", arrayOfNulls<String>(1).apply { `set`(0, profileId) })
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * The range is inclusive at both ends and compares visit_time in milliseconds. When start is
     * after end nothing matches, and the transaction commits with no change.
     */
    private fun deleteVisitsBetween(database: SQLiteDatabase, profileId: String, rangeStartMillis: Long, rangeEndMillis: Long) {
        database.beginTransaction()
        try {
            // The URL ids must be gathered before the delete, because afterwards no visit row
            // points at them and their stats could not be refreshed.
            val affectedUrls =
                findVisitedUrlIds(database, profileId, rangeStartMillis, rangeEndMillis)
            if (affectedUrls.isNotEmpty()) {
                database.delete("visits", "profile_id = ? AND visit_time >= ? AND visit_time <= ?", arrayOfNulls<String>(3).apply {
                    `set`(0, profileId)
                    `set`(1, rangeStartMillis.toString())
                    `set`(2, rangeEndMillis.toString())
                })
                // Example: URL 7 has visits at 100, 200 and 300, and the range is 150..250. The
                // 200 visit is removed, then the URL gets visit_count 2 and last_visit_time 300. A
                // range of 0..400 removes all three visits and the URL row too.
                for (urlId in affectedUrls) {
                    updateUrlStats(database, profileId, urlId)
                }
            }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    private fun deleteUrlAndVisits(database: SQLiteDatabase, profileId: String, url: String) {
        database.beginTransaction()
        try {
            // An unknown URL is a no-op that still commits. Visits are removed by url_id alone,
            // since the id comes from the row found for this profile.
            val existingUrl =
                findUrl(database, profileId, url)
            if (existingUrl != null) {
                val selectionStr = existingUrl.id.toString()
                database.delete("visits", "url_id = ?", arrayOfNulls<String>(1).apply { `set`(0, selectionStr) })
                database.delete("urls", "id = ?", arrayOfNulls<String>(1).apply { `set`(0, selectionStr) })
            }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * True when a visit for this URL exists at exactly this millisecond. LIMIT 1 keeps the
     * existence check to a single row.
     */
    private fun hasVisit(database: SQLiteDatabase, profileId: String, urlId: Long, visitTimeMillis: Long): Boolean {
        database.query("visits", arrayOf<String>("id"), "profile_id = ? AND url_id = ? AND visit_time = ?", arrayOfNulls<String>(3).apply {
            `set`(0, profileId)
            `set`(1, urlId.toString())
            `set`(2, visitTimeMillis.toString())
        }, null as String?, null as String?, null as String?, "1").use {
            return it.moveToFirst()
        }
    }

    private fun findVisitedUrlIds(database: SQLiteDatabase, profileId: String, rangeStartMillis: Long, rangeEndMillis: Long): List<Long> {
        // The distinct flag returns each url_id once, even when the URL has many visits in the
        // range, so updateUrlStats runs once per URL.
        database.query(true, "visits", arrayOf<String>("url_id"), "profile_id = ? AND visit_time >= ? AND visit_time <= ?", arrayOfNulls<String>(3).apply({
            `set`(0, profileId)
            `set`(1, rangeStartMillis.toString())
            `set`(2, rangeEndMillis.toString())
        }), null as String?, null as String?, null as String?, null as String?).use {
            val urlIds = ArrayList<Long>()
            while (it.moveToNext()) {
                urlIds.add(it.getLong(0))
            }
            return urlIds
        }
    }

    private fun findUrl(database: SQLiteDatabase, profileId: String, url: String): BrowserHistoryUrlEntry? {
        // Matches the stored url as an exact string. With LIMIT 1 and no ordering, duplicates
        // would give whichever row SQLite returns first.
        return queryUrls(database, "profile_id = ? AND url = ?", arrayOfNulls<String>(2).apply({
            `set`(0, profileId)
            `set`(1, url)
        }), null as String?, "1").firstOrNull()
    }

    private fun queryUrls(database: SQLiteDatabase, selectionStr: String, selectionArgs: Array<String?>, orderBy: String?, limit: String?): List<BrowserHistoryUrlEntry> {
        // Cursor columns are read by position, so the projection order here must match indexes 0
        // to 6 below.
        database.query("urls", arrayOf<String>("id", "url", "title", "typed_count", "visit_count", "last_visit_time", "hidden"), selectionStr, selectionArgs, null as String?, null as String?, orderBy, limit).use {
            val entries = ArrayList<BrowserHistoryUrlEntry>()
            while (it.moveToNext()) {
                val id = it.getLong(0)
                val url: String = it.getString(1)
                val title: String = it.getString(2)
                val typedCount = it.getInt(3)
                val visitCount = it.getInt(4)
                val lastVisitTime = it.getLong(5)
                // hidden is stored as an integer, and any nonzero value reads as true.
                val hidden = it.getInt(6) != 0
                entries.add(BrowserHistoryUrlEntry(id, url, title, typedCount, visitCount, lastVisitTime, hidden))
            }
            return entries
        }
    }

    // Recomputes the URL's counters from its remaining visits, or removes the URL when none are left.
    private fun updateUrlStats(database: SQLiteDatabase, profileId: String, urlId: Long) {
        // The aggregate always yields one row. COUNT(*) is 0 when no visits remain, and SUM counts
        // the visits whose transition equals the string Typed.
        database.rawQuery("""
            SELECT
                COUNT(*),
                SUM(CASE WHEN transition = ? THEN 1 ELSE 0 END),
                MAX(visit_time)
            FROM visits
            WHERE profile_id = ? AND url_id = ?
        """.trimIndent(), arrayOfNulls<String>(3).apply {
            `set`(0, "Typed")
            `set`(1, profileId)
            `set`(2, urlId.toString())
        }).use {
            // Example: two remaining visits, one of them Typed, the latest at 300, give
            // visit_count 2, typed_count 1 and last_visit_time 300, and hidden is reset to 0.
            if (it.moveToFirst() && it.getInt(0) != 0) {
                val values = ContentValues()
                values.put("typed_count", it.getInt(1))
                values.put("visit_count", it.getInt(0))
                values.put("last_visit_time", it.getLong(2))
                values.put("hidden", 0)
                database.update("urls", values, "profile_id = ? AND id = ?", arrayOfNulls<String>(2).apply {
                    `set`(0, profileId)
                    `set`(1, urlId.toString())
                })
            } else {
                // With no visits left, the URL row is removed by id alone.
                database.delete("urls", "id = ?", arrayOfNulls<String>(1).apply { `set`(0, urlId.toString()) })
            }
        }
    }
}
