/*
 * Holds the mutable bookkeeping for the browser chrome collapse animation, which the collapse
 * controller reads and writes directly. In that controller progress 0 means expanded and 1 means
 * collapsed. A non-null pendingTarget marks an animation in flight, and generation tags each
 * started animation so that stale end callbacks can be told apart.
 */
package com.bravador.ai.homev2.input

class CollapseAnimationState {
    var animated: Boolean = false
    var progress: Float = 0f
    var targetProgress: Float = 0f
    var pendingTarget: Float? = null
    var generation: Long = 0L
    var label = ""
    var startValue: Float? = null
    var endValue: Float? = null
    var offset: Float = 0f
    var velocity: Float = 0f
    var running: Boolean = false

    /**
     * Three cases: a repeat of the pending target only clears drag offset and velocity; a value
     * that is already settled with nothing pending does nothing; any other value starts a new
     * generation. Example: with progress 1, target 1 and nothing pending, setTarget(0) sets
     * pending and progress to 0 and bumps the generation.
     */
    fun setTarget(nextValue: Float) {
        when {
            pendingTarget == nextValue -> {
                offset = 0f
                velocity = 0f
            }
            pendingTarget == null && progress == nextValue && targetProgress == nextValue -> Unit
            else -> {
                pendingTarget = nextValue
                progress = nextValue
                generation += 1L
                endValue = null
                offset = 0f
                velocity = 0f
            }
        }
    }

    fun reset() {
        progress = 0f
        targetProgress = 0f
        pendingTarget = null
        startValue = null
        endValue = null
        offset = 0f
        velocity = 0f
        running = false
    }

    /**
     * When animated, it resets and then starts a fresh generation fully collapsed at 1. When not
     * animated it only resets and leaves the generation as it is.
     */
    fun restart(resetLabel: Boolean) {
        if (resetLabel) label = ""
        if (!animated) {
            reset()
            return
        }
        reset()
        generation += 1L
        progress = 1f
        targetProgress = 1f
    }
}
