/*
 * Serializable snapshot of one profile's session list, stamped with a format version and a save
 * time.
 */
package com.bravador.ai.browser.data

import kotlinx.serialization.Serializable

@Serializable
data class BrowserSyncedSessionsSnapshot(
    val version: Int = 1,
    val profileId: String,
    val savedAtMillis: Long,
    val sessions: List<BrowserSyncedSession> = emptyList(),
) {
    companion object {
        /**
         * Builds an empty snapshot for the given profile with savedAtMillis 0 and no sessions;
         * version 1 matches the constructor default.
         */
        fun createDefault(profileId: String): BrowserSyncedSessionsSnapshot {
            return BrowserSyncedSessionsSnapshot(
                version = 1,
                profileId = profileId,
                savedAtMillis = 0L,
                sessions = emptyList(),
            )
        }
    }
}
