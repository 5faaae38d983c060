package com.bravador.ai.browser.data

import kotlinx.coroutines.CoroutineScope

// Extracted lambda body for `loadSyncedSessions` in `JsonBrowserSyncedSessionRepository`.
internal fun JsonBrowserSyncedSessionRepository.loadSyncedSessionsBlock(
    profileId: String,
): suspend CoroutineScope.() -> BrowserSyncedSessionsSnapshot = { readSessionsOrDefault(profileId) }
