package com.bravador.ai.webview

import android.app.AlertDialog
import android.os.Handler
import android.os.Looper

/**
 * The HTTP auth prompt of one AuthWebViewClient: whether its page may prompt, the open dialog, the
 * challenge it was opened for and the requests waiting on it.
 */
class DialogStateHolder(@JvmField val kind: Int) {
    @JvmField var active = true
    @JvmField var destroyed = false
    @JvmField var dialog: AlertDialog? = null
    @JvmField var lastKey: String? = null
    /** The challenge whose credentials were last submitted; a repeat of it shows the error line. */
    @JvmField var lastError: String? = null
    @JvmField var selectedLabel: String? = null
    @JvmField val pendingShares = ArrayList<PendingShare>()
    @JvmField var pendingRunnable: Runnable? = null
    @JvmField val handler = Handler(Looper.getMainLooper())

    val pendingHandlers: ArrayList<PendingShare> get() = pendingShares

    /** A new page (or the renderer's loss) ends any prompt of the previous one. */
    fun setActive(value: Boolean) {
        if (value) dismiss(true)
        active = value
    }

    fun setDestroyed(value: Boolean) {
        destroyed = value
        if (value) dismiss(true)
    }

    /**
     * Closes the prompt. cancelPending answers the waiting requests without credentials; the
     * submit path answers them itself and passes false.
     */
    fun finish(cancelPending: Boolean) {
        pendingRunnable?.let(handler::removeCallbacks)
        pendingRunnable = null
        selectedLabel?.let { lastError = it }
        selectedLabel = null
        lastKey = null
        dialog = null
        if (cancelPending) {
            val waiting = pendingShares.toList()
            pendingShares.clear()
            waiting.forEach { request -> request.callback?.let { request.callback = null; it.invoke(null) } }
        }
    }

    fun dismiss(cancelPending: Boolean) {
        val open = dialog
        finish(cancelPending)
        runCatching { open?.dismiss() }
    }
}
