package com.bravador.ai.homewidget

import com.bravador.ai.auth.SessionSnapshot
import com.bravador.ai.auth.SessionStore

/** Builds widget credentials from the session store, or null when not logged in or the user id is blank. */
class HomeWidgetSyncEntryProvider(
    private val sessionStore: SessionStore,
) {
    suspend operator fun invoke(): HomeWidgetCredentials? {
        val snapshot = sessionStore.snapshot().takeIf { it.isLoggedIn && it.userId.isNotBlank() }
        return snapshot?.let { credentials(it) }
    }

    /**
     * userId is non-blank here because invoke filters first.
     */
    private fun credentials(snapshot: SessionSnapshot): HomeWidgetCredentials =
        HomeWidgetCredentials(snapshot.userId, snapshot.getAccessToken())
}
