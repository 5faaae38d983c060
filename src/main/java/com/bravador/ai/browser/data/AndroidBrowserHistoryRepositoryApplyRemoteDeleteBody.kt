/*
 * Applies a delete directive received from sync to one profile's local history. A URL that
 * normalizes takes precedence over clearAll, and a payload that matches no case changes nothing.
 */
package com.bravador.ai.browser.data

internal suspend fun AndroidBrowserHistoryRepository.applyRemoteDeleteBody(
    payload: BrowserHistoryDeletePayload,
    profileId: String,
    nowMillis: Long
) {
    val urlValue = payload.url?.let(BrowserUrls::normalizeWebUrl)
    when {
        urlValue != null -> openHelper.writableDatabase.deleteUrlAndVisits(profileId, urlValue)
        payload.clearAll && payload.startTimeMillis == null && payload.endTimeMillis == null ->
            openHelper.writableDatabase.deleteProfileData(profileId)
        // A missing bound widens the range: the start defaults to 0 and the end to nowMillis.
        payload.clearAll -> {
            openHelper.writableDatabase.deleteVisitsBetween(
                profileId,
                payload.startTimeMillis ?: 0L,
                payload.endTimeMillis ?: nowMillis
            )
        }
    }
}
