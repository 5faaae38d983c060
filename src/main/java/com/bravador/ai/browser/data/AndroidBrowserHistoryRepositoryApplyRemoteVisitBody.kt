/*
 * Merges one visit received from sync into the local urls and visits tables inside a single
 * transaction, so a visit delivered twice leaves counts and rows unchanged. The URL is normalized
 * first. Its urls row is then inserted or updated, and a visits row is added only if none already
 * exists for that URL at that time.
 */
package com.bravador.ai.browser.data

import android.content.ContentValues

internal suspend fun AndroidBrowserHistoryRepository.applyRemoteVisitBody(
    payload: BrowserHistorySyncPayload,
    profileId: String
) {
    // A URL that does not normalize is dropped silently, before any transaction is opened.
    val normalizedUrl = BrowserUrls.normalizeWebUrl(payload.url) ?: return
    // A blank title falls back to the normalized URL.
    val title = payload.title.trim().ifBlank { normalizedUrl }
    openHelper.writableDatabase.apply {
        val transition = payload.transition
        val visitTimeMillis = payload.visitTimeMillis
        beginTransaction()
        try {
            val typedIncrement = if (transition == BrowserVisitTransition.Typed) 1 else 0
            val existing = findUrl(profileId, normalizedUrl)
            val urlId = if (existing == null) {
                insert(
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
                // A visit already recorded at this time does not raise the counts again.
                if (!hasVisit(profileId, existing.id, visitTimeMillis)) {
                    update(
                        "urls",
                        ContentValues().apply {
                            // Only a visit at or after the stored last visit replaces the title,
                            // so an older visit that arrives late keeps the newer title.
                            // last_visit_time takes the max for the same reason: stored 2000 and
                            // incoming 1500 keeps 2000.
                            if (visitTimeMillis >= existing.lastVisitTimeMillis) {
                                put("title", title)
                            }
                            put("typed_count", existing.typedCount + typedIncrement)
                            put("visit_count", existing.visitCount + 1)
                            put("last_visit_time", maxOf(existing.lastVisitTimeMillis, visitTimeMillis))
                            put("hidden", 0)
                        },
                        "id = ?",
                        arrayOf(existing.id.toString())
                    )
                } else if (visitTimeMillis >= existing.lastVisitTimeMillis) {
                    update(
                        "urls",
                        ContentValues().apply {
                            put("title", title)
                            put("last_visit_time", visitTimeMillis)
                            put("hidden", 0)
                        },
                        "id = ?",
                        arrayOf(existing.id.toString())
                    )
                }
                existing.id
            }

            // For a newly inserted urls row this finds nothing. For an existing row it repeats the
            // earlier hasVisit result, so a repeated delivery adds no second visits row.
            if (!hasVisit(profileId, urlId, visitTimeMillis)) {
                insert(
                    "visits",
                    null,
                    ContentValues().apply {
                        put("profile_id", profileId)
                        put("url_id", urlId)
                        put("visit_time", visitTimeMillis)
                        put("transition", transition.name)
                        put("referrer_url", payload.referrerUrl)
                    }
                )
            }
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    }
}
