package com.bravador.ai.home.webbrowser

import com.bravador.ai.UiActionHandler
import com.bravador.ai.UiCallbackFunction

class PendingActionDispatcher(
    private val callbacks: UiActionHandler,
    private val onAccept: UiCallbackFunction,
    private val onReject: UiCallbackFunction,
) {
    var pending: HomeWebBrowserFullscreenEntry? = null

    /**
     * A null ownerId consumes any pending entry. The entry is cleared before the callbacks run, so
     * re-entry finds nothing pending.
     */
    fun consumePending(ownerId: String?): Boolean {
        val snapshot = pending ?: return false
        if (ownerId != null && snapshot.ownerId != ownerId) return false
        pending = null
        onReject(snapshot.content)
        callbacks(null)
        onAccept(snapshot.callback)
        return true
    }

}
