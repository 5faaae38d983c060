/*
 * Deletes a profile's history locally, either all of it or only the visits from sinceMillis to
 * now. It then queues a ClearAll delete directive for sync.
 */
package com.bravador.ai.browser.data


internal suspend fun AndroidBrowserHistoryRepository.clearHistoryBody(
    sinceMillis: Long?,
    profileId: String,
    nowMillis: Long
) {
    openHelper.writableDatabase.apply {
        if (sinceMillis == null) deleteProfileData(profileId)
        else deleteVisitsBetween(profileId, sinceMillis.coerceAtMost(nowMillis), nowMillis)
    }
    val payload = BrowserHistoryDeletePayload(
        startTimeMillis = sinceMillis ?: 0L,
        endTimeMillis = nowMillis
    )
    val payloadJson = json.encodeToString(BrowserHistoryDeletePayload.serializer(), payload)
    store.enqueue(
        profileId,
        BrowserSyncDataType.HistoryDeleteDirective,
        BrowserSyncOperation.ClearAll,
        profileId,
        payloadJson,
        nowMillis,
    )
}
