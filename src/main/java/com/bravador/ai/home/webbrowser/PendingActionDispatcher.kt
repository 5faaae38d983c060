/*
 * Holds at most one pending fullscreen entry and releases it through the three callbacks when it
 * is consumed.
 */
package com.bravador.ai.home.webbrowser

/** The callbacks are the merged one-argument lambdas (ModalActionHandler, UiCallbackFunction) or their like. */
internal class PendingActionDispatcher(
    private val callbacks: (Any?) -> Any?,
    private val onAccept: (Any?) -> Any?,
    private val onReject: (Any?) -> Any?,
) {
    var pending: HomeWebBrowserFullscreenEntry? = null

    /**
     * A null ownerId matches any owner. Pending is cleared before the callbacks run, so a
     * reentrant call from inside them returns false.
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
