/*
 * Tracks one press-and-hold voice gesture on the main thread and turns its end into callbacks.
 * onTouchUp ends it either as a hold, passing the canceled flag, or as a plain press.
 * stopRecording ends only a locked recording, and always as canceled. Both then call reset, which
 * clears every field, removes any pending release runnable and turns the deferred-hold flag off.
 */
package com.bravador.ai.chat

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.geometry.Offset
import com.bravador.ai.logging.AppLogger

class VoiceRecordController {
    /**
     * Bound to the main looper, so pendingRelease runs on the UI thread and reset can cancel it.
     */
    val handler = Handler(Looper.getMainLooper())

    var activePointerId = MotionEvent.INVALID_POINTER_ID
    var locked = false
    var recording = false
    var canceled = false
    var startX = 0f
    var startY = 0f
    var downTime = 0L
    var startUptime = 0L
    var pendingRelease: Runnable? = null

    fun onTouchUp(event: MotionEvent, callbacks: HoldDragHandlers, setDeferredHold: (Boolean) -> Unit) {
        val eventTime = event.eventTime
        // A press held for at least 200 ms counts as a recording even if it never started.
        if (!recording && eventTime - downTime >= 200) {
            startRecording(callbacks)
        }
        if (recording) {
            // Measured from startUptime on the uptime clock, the same base as MotionEvent times.
            val durationMs = SystemClock.uptimeMillis() - startUptime
            AppLogger.info("VoiceASR", VoiceHoldStatus(canceled, durationMs))
            callbacks.onHoldEnd(canceled)
        } else {
            AppLogger.info("VoiceASR", ChatDebugLogSupplier(1))
            callbacks.onPress?.invoke()
        }
        reset(setDeferredHold)
    }

    fun stopRecording(callbacks: HoldDragHandlers, setDeferredHold: (Boolean) -> Unit) {
        // An unlocked or idle gesture sends no callback here and only resets.
        if (locked && recording) {
            callbacks.onHoldEnd(true)
        }
        reset(setDeferredHold)
    }

    fun startRecording(callbacks: HoldDragHandlers) {
        recording = true
        startUptime = SystemClock.uptimeMillis()
        AppLogger.info("VoiceASR", ChatDebugLogSupplier(2))
        callbacks.onHoldStart()
        callbacks.onHoldMove(Offset.Zero)
    }

    fun reset(setDeferredHold: (Boolean) -> Unit) {
        // The runnable is removed first so a delayed release cannot fire after the state is
        // cleared.
        pendingRelease?.let { handler.removeCallbacks(it) }
        pendingRelease = null
        setDeferredHold(false)
        activePointerId = MotionEvent.INVALID_POINTER_ID
        locked = false
        recording = false
        canceled = false
        startX = 0f
        startY = 0f
        downTime = 0L
        startUptime = 0L
    }
}
