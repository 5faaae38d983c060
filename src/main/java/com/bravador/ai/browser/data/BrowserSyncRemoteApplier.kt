package com.bravador.ai.browser.data

import kotlinx.serialization.json.Json

/** What applying a run's remote changes did; a failed change fails the pull, so its markers are fetched again. */
internal data class ApplyResult(
    val inserted: Int = 0,
    val updated: Int = 0,
    val deleted: Int = 0,
    val moved: Int = 0,
    val failed: Int = 0,
    val skipped: Int = 0,
)

/**
 * Writes the changes a sync run pulled into the profile's stores: bookmarks into the bookmark tree, visits and
 * delete directives into history, other devices' open tabs into the synced sessions (recent tabs). This device's
 * own session (its tag is the cache guid) and the device and encryption entities are not stored.
 */
internal class BrowserSyncRemoteApplier(
    private val bookmarks: JsonBrowserBookmarkRepository,
    private val history: AndroidBrowserHistoryRepository,
    private val syncedSessions: JsonBrowserSyncedSessionRepository,
    val json: Json = DefaultJson,
) {
    suspend fun apply(
        account: BrowserSyncAccount,
        changes: List<BrowserSyncRemoteChange>,
        nowMillis: Long,
    ): ApplyResult {
        var result = ApplyResult()
        val sessionChanges = mutableListOf<Pair<BrowserSyncRemoteChange, BrowserSessionSyncPayload>>()
        for (change in changes) {
            result = try {
                when (change.dataType) {
                    BrowserSyncDataType.Bookmarks -> when (bookmarks.applyRemoteChange(change, nowMillis)) {
                        RemoteApplyResult.Applied -> if (change.deleted) result.copy(deleted = result.deleted + 1) else result.copy(updated = result.updated + 1)
                        RemoteApplyResult.Ignored -> result.copy(skipped = result.skipped + 1)
                    }
                    BrowserSyncDataType.History -> {
                        val visit = decode(change, BrowserHistorySyncPayload.serializer())
                        if (visit == null || change.deleted) {
                            result.copy(skipped = result.skipped + 1)
                        } else {
                            history.applyRemoteVisitBody(visit, account.profileId)
                            result.copy(inserted = result.inserted + 1)
                        }
                    }
                    BrowserSyncDataType.HistoryDeleteDirective -> {
                        val directive = decode(change, BrowserHistoryDeletePayload.serializer())
                        if (directive == null) {
                            result.copy(skipped = result.skipped + 1)
                        } else {
                            history.applyRemoteDeleteBody(directive, account.profileId, nowMillis)
                            result.copy(deleted = result.deleted + 1)
                        }
                    }
                    BrowserSyncDataType.Sessions -> {
                        val session = decode(change, BrowserSessionSyncPayload.serializer())
                        if (session == null || session.sessionTag == account.cacheGuid) {
                            result.copy(skipped = result.skipped + 1)
                        } else {
                            sessionChanges += change to session
                            result
                        }
                    }
                    else -> result.copy(skipped = result.skipped + 1)
                }
            } catch (e: Exception) {
                if (e is kotlinx.coroutines.CancellationException) throw e
                result.copy(failed = result.failed + 1)
            }
        }
        if (sessionChanges.isNotEmpty()) {
            result = try {
                syncedSessions.applyRemoteChanges(account.profileId, sessionChanges, nowMillis)
                result.copy(updated = result.updated + sessionChanges.size)
            } catch (e: Exception) {
                if (e is kotlinx.coroutines.CancellationException) throw e
                result.copy(failed = result.failed + sessionChanges.size)
            }
        }
        return result
    }

    private fun <T> decode(change: BrowserSyncRemoteChange, serializer: kotlinx.serialization.KSerializer<T>): T? =
        change.payloadJson?.takeIf { it.isNotBlank() }?.let { raw ->
            try {
                json.decodeFromString(serializer, raw)
            } catch (e: IllegalArgumentException) {
                null
            }
        }
}
