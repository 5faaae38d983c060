/*
 * Removes one URL and all its visits from a profile's local history, then queues a ClearUrl delete
 * directive keyed by the normalized URL. Input that does not normalize does nothing and queues
 * nothing.
 */
package com.bravador.ai.browser.data


internal suspend fun AndroidBrowserHistoryRepository.deleteUrlBody(
    url: String,
    profileId: String,
    nowMillis: Long
) {
    val normalized = BrowserUrls.normalizeWebUrl(url) ?: return
    openHelper.writableDatabase.deleteUrlAndVisits(profileId, normalized)

    val deletePayload = BrowserHistoryDeletePayload(url = normalized, endTimeMillis = nowMillis)
    val deletePayloadJson = json.encodeToString(BrowserHistoryDeletePayload.serializer(), deletePayload)
    store.enqueue(
        profileId,
        BrowserSyncDataType.HistoryDeleteDirective,
        BrowserSyncOperation.ClearUrl,
        normalized,
        deletePayloadJson,
        nowMillis,
    )
}
