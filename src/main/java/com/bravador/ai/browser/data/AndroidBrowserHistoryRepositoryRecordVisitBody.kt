/*
 * Records a local page visit. Inside one transaction it inserts or updates the URL's urls row,
 * adds a visits row and reads the urls row back as the result. It then queues a History upsert for
 * sync, keyed by the visit time in microseconds since the Windows epoch. Unlike
 * applyRemoteVisitBody, it does not skip a visit already recorded at the same time.
 */
package com.bravador.ai.browser.data

import android.content.ContentValues

internal suspend fun AndroidBrowserHistoryRepository.recordVisitBody(
    input: BrowserHistoryVisitInput
): BrowserHistoryUrlEntry? {
    // A URL that does not normalize returns null and neither touches the database nor queues sync.
    val normalizedUrl = BrowserUrls.normalizeWebUrl(input.url) ?: return null
    val title = input.title.trim()
    val db = openHelper.writableDatabase
    val entry = input.run {
        val profileId = profileId
        val visitTimeMillis = visitTimeMillis
        val transition = transition
        db.beginTransaction()
        try {
            val typedIncrement = if (transition == BrowserVisitTransition.Typed) 1 else 0
            val existing = db.findUrl(profileId, normalizedUrl)
            val urlId = if (existing == null) {
                db.insert(
                    "urls",
                    null,
                    ContentValues().apply {
                        put("profile_id", profileId)
                        put("url", normalizedUrl)
                        put("title", title)
                        put("typed_count", typedIncrement)
                        put("visit_count", 1)
                        put("last_visit_time", visitTimeMillis)
                        put("hidden", 0)
                    }
                )
            } else {
                db.update(
                    "urls",
                    ContentValues().apply {
                        // A blank new title keeps the stored title instead of clearing it.
                        put("title", title.ifBlank { existing.title })
                        put("typed_count", existing.typedCount + typedIncrement)
                        put("visit_count", existing.visitCount + 1)
                        // The time is written as given, without the comparison against the stored
                        // value that the remote path makes.
                        put("last_visit_time", visitTimeMillis)
                        put("hidden", 0)
                    },
                    "id = ?",
                    arrayOf(existing.id.toString())
                )
                existing.id
            }

            db.insert(
                "visits",
                null,
                ContentValues().apply {
                    put("profile_id", profileId)
                    put("url_id", urlId)
                    put("visit_time", visitTimeMillis)
                    put("transition", transition.name)
                    put("referrer_url", null as String?)
                }
            )
            // The row is read back after the writes so that the result carries the updated counts.
            // If it is missing, requireNotNull throws before setTransactionSuccessful, so
            // endTransaction rolls everything back.
            val result = requireNotNull(db.findUrl(profileId, normalizedUrl))
            db.setTransactionSuccessful()
            result
        } finally {
            db.endTransaction()
        }
    }

    // Microseconds since 1601-01-01 UTC, Chromium's history time base.
    val chromeVisitTime = input.visitTimeMillis * 1000L + BrowserSyncEngine.WINDOWS_EPOCH_OFFSET_MICROS
    val record = BrowserHistorySyncPayload(
        url = normalizedUrl,
        title = title,
        visitTimeMillis = input.visitTimeMillis,
        visitTimeWindowsEpochMicros = chromeVisitTime,
        transition = input.transition,
        referrerUrl = null
    )
    val payloadJson = json.encodeToString(BrowserHistorySyncPayload.serializer(), record)
    // This is queued only after the transaction has committed. The key is the microsecond time as
    // text: a visit at 5 ms gives 5000 plus WINDOWS_EPOCH_OFFSET_MICROS.
    store.enqueue(
        input.profileId,
        BrowserSyncDataType.History,
        BrowserSyncOperation.Upsert,
        chromeVisitTime.toString(),
        payloadJson,
        input.visitTimeMillis,
    )
    return entry
}
