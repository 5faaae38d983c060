/*
 * Routes several single-argument callbacks through one class, choosing the job by [kind] and
 * casting [target] and the argument to its types, so a wrong pairing throws ClassCastException.
 * Kind 0 reschedules the anchor pass only for the controller's current key, kind 1 writes a
 * nullable flag into Compose state, kind 2 logs a scroll sample and returns a velocity, kind 3
 * wraps a scroll gate, and any other kind places a placeable at the origin.
 */
package com.bravador.ai.homev2.layout

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Placeable
import com.bravador.ai.home.webbrowser.HomeBrowserScrollSample

/** Single-argument callback; [kind] selects which job runs on [target]. */
internal class ViewportCallbackFunction(
    val target: Any,
    val kind: Int,
) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                val controller = target as ViewportAnchorController
                val key = value as String
                if (key == controller.lastKey) controller.scheduleAnchor()
                return Unit
            }
            1 -> {
                val state = target as MutableState<Boolean?>
                state.value = value as Boolean?
                return Unit
            }
            2 -> {
                val gesture = target as BrowserScrollGesture
                val sample = value as HomeBrowserScrollSample
                val currentMillis = gesture.now()
                gesture.samples.addLast(currentMillis to sample.offset)
                // Velocity in pixels per second over the samples of the last 100 ms.
                val recentSamples = gesture.samples.filter { (timestamp, _) ->
                    currentMillis - timestamp <= 100L
                }
                var velocityY = 0f
                // Fewer than two samples in the window, or zero elapsed time, return 0f.
                if (recentSamples.size >= 2) {
                    val elapsedMs = recentSamples.last().first - recentSamples.first().first
                    if (elapsedMs > 0L) {
                        // For example, offset 100 at 0 ms and offset 150 at 50 ms give 50 * 1000 /
                        // 50 = 1000 px/s.
                        velocityY = (recentSamples.last().second - recentSamples.first().second) *
                            1000f / elapsedMs
                    }
                }

                return velocityY
            }
            3 -> {
                // The target is the chat viewport anchor's scroll gate.
                return ViewportAnchorDisposable(target as ScrollTargetCalculator)
            }
            else -> {
                val placeable = target as Placeable
                val scope = value as Placeable.PlacementScope
                with(scope) { placeable.placeRelative(x = 0, y = 0) }
                return Unit
            }
        }
    }
}
