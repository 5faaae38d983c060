package com.bravador.ai.browser.data

/** The profile's current browser session (its open tabs), as the open-tabs repository and sync use it. */
interface BrowserSessionRepository {
    suspend fun loadCurrentSession(profileId: String): BrowserSessionSnapshot

    suspend fun saveCurrentSession(snapshot: BrowserSessionSnapshot): BrowserSessionSnapshot

    suspend fun applyRemoteSnapshot(snapshot: BrowserSessionSnapshot)

    suspend fun clearCurrentSession()
}
