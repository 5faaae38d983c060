/*
 * Turns touch events and rebase requests on the web view into a stream of scroll-phase samples for
 * listener. Each dispatch asks stateProvider for a base sample keyed by scrollKey and the phase,
 * replaces its velocity using the passed function, and hands the result to listener. A touch down
 * starts tracking and records samples. Lifting the finger starts settling: settleTask counts
 * animation frames and emits Ended after four of them. A rebase request sets needsRebase, so the
 * next move, lift or LegacyScrollDriver.applyScroll emits Rebased. Nothing is dispatched while
 * listener is null.
 */
package com.bravador.ai.homev2.layout

import android.view.MotionEvent
import com.bravador.ai.home.webbrowser.HomeBrowserScrollSample

internal class BrowserScrollGesture(
    val view: HomeV2BrowserWebView,
    val stateProvider: HomeV2BrowserPhaseHandler,
) {
    var listener: ((HomeBrowserScrollSample) -> Unit)? = null
    /**
     * Each reset(true) increments this counter, and scrollKey becomes the view's identity hash
     * followed by the counter, so the suffix goes from :0 to :1 and so on.
     */
    var sessionCounter = 0L
    var scrollKey: String = "${System.identityHashCode(view)}:0"
    /**
     * Holds (time, offset) pairs that recordSample caps at 20, dropping the oldest first.
     */
    val samples = ArrayDeque<Pair<Long, Float>>()
    val rebaseTask = ViewportPostRunnable(this, 2)

    var tracking = false
    var settling = false
    var settleFrames = 0
    var needsRebase = false
    var lastOffset: Float? = null
    val timeSource: () -> Any = ValueSupplier(1)

    /** Milliseconds of the monotonic clock (the time source). */
    fun now(): Long = timeSource.invoke() as Long

    /**
     * A kind 0 BrowserScrollTask, which counts settleFrames while settling is true and reposts
     * itself each frame until it ends the gesture.
     */
    val settleTask = BrowserScrollTask(this, 0)

    fun recordSample(sample: HomeBrowserScrollSample?) {
        // A null sample means there was no listener, so nothing is recorded.
        if (sample == null) return
        samples += now() to sample.offset
        while (samples.size > 20) samples.removeFirst()
    }

    fun dispatchPhase(
        phase: HomeBrowserScrollSample.Phase,
        velocity: (Any?) -> Any?,
    ): HomeBrowserScrollSample? {
        // Without a listener no sample is built and null is returned, which recordSample then
        // ignores.
        val listener = listener ?: return null
        // stateProvider must return a HomeBrowserScrollSample, or the cast throws
        // ClassCastException.
        val base = stateProvider.invoke(scrollKey, phase) as HomeBrowserScrollSample
        val sample = base.copy(
            velocity = velocity.invoke(base) as Float,
        )
        val current = sample.offset
        // Recorded history is shifted only for Rebased when both the current and previous offsets
        // are finite. For example, previous 100 and current 160 give a delta of 60, so a recorded
        // offset of 90 becomes 150.
        if (phase == HomeBrowserScrollSample.Phase.Rebased && current.isFinite()) {
            val previous = lastOffset
            if (previous != null && previous.isFinite()) {
                // Shift the recorded samples so they stay relative to the new offset.
                val delta = current - previous
                val adjusted =
                    samples.map { (time, offset) ->
                        time to offset + delta
                    }

                samples.clear()
                samples += adjusted
            }
        }
        // Updated for every phase, even with a non-finite offset, so the next rebase compares
        // against the latest dispatched sample.
        lastOffset = current
        listener.invoke(sample)
        return sample
    }

    fun reset(resetKey: Boolean) {
        // Clearing state first sets lastOffset to null, so the Reset sample never shifts the
        // history.
        cancelCallbacks()
        if (resetKey) {
            sessionCounter += 1
            scrollKey = "${System.identityHashCode(view)}:$sessionCounter"
        }
        dispatchPhase(HomeBrowserScrollSample.Phase.Reset, ChatViewportFunction(1))
    }

    fun cancelCallbacks() {
        view.removeCallbacks(settleTask)
        view.removeCallbacks(rebaseTask)
        tracking = false
        settling = false
        settleFrames = 0
        needsRebase = false
        samples.clear()
        lastOffset = null
    }

    fun onTouchEvent(event: MotionEvent) {
        // Without a listener, touches are ignored entirely, so tracking never starts.
        if (listener == null) return
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Clears the same state as cancelCallbacks except lastOffset, which is kept so a
                // rebase during this touch can still compute a delta.
                view.removeCallbacks(settleTask)
                view.removeCallbacks(rebaseTask)
                tracking = true
                settling = false
                settleFrames = 0
                needsRebase = false
                samples.clear()
                val sample = dispatchPhase(HomeBrowserScrollSample.Phase.Began, ChatViewportFunction(1))
                recordSample(sample)
            }

            MotionEvent.ACTION_MOVE -> {
                // Ordinary moves dispatch nothing. Only the first move after a rebase request
                // emits Rebased, and it records that sample.
                if (needsRebase) {
                    needsRebase = false
                    val sample = dispatchPhase(HomeBrowserScrollSample.Phase.Rebased, ChatViewportFunction(1))
                    recordSample(sample)
                }
            }

            // Acts only if a down began tracking. A pending rebase is flushed before Released, and
            // the history is cleared before the settle frames start.
            MotionEvent.ACTION_UP -> if (tracking) {
                if (needsRebase) dispatchPhase(HomeBrowserScrollSample.Phase.Rebased, ChatViewportFunction(1))
                needsRebase = false
                tracking = false
                settling = true
                settleFrames = 0
                dispatchPhase(HomeBrowserScrollSample.Phase.Released, ViewportCallbackFunction(this, 2))
                samples.clear()
                view.postOnAnimation(settleTask)
            }

            // A second pointer or a cancel aborts tracking, settling and any pending tasks, then
            // reports Interrupted.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_POINTER_DOWN -> {
                cancelCallbacks()
                dispatchPhase(HomeBrowserScrollSample.Phase.Interrupted, ChatViewportFunction(1))
            }
        }
    }

    fun setRebaseActive(active: Boolean) {
        if (active) {
            // Ignored when no gesture is tracking or settling.
            if (!tracking && !settling) return
            // Emits Rebased now and also leaves needsRebase set, so the next move, lift or applied
            // scroll emits another Rebased.
            needsRebase = true
            dispatchPhase(HomeBrowserScrollSample.Phase.Rebased, ChatViewportFunction(1))
            // Removing the task first keeps only one rebaseTask pending.
            view.removeCallbacks(rebaseTask)
            view.postOnAnimation(rebaseTask)
            return
        }
        cancelCallbacks()
        dispatchPhase(HomeBrowserScrollSample.Phase.Interrupted, ChatViewportFunction(1))
    }
}
