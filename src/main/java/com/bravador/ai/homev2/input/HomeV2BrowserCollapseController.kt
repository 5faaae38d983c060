/*
 * Coordinates when the home browser chrome may collapse and what collapse state is shown. Callers
 * set the open, ready, lock and suppression flags and then call refresh, publish or the lifecycle
 * methods. publish always recomputes visibility and the offered generation before pushing a new
 * presentation snapshot. generationState holds a number only while every collapse condition in
 * refresh holds, and it is cleared as soon as one stops holding.
 */
package com.bravador.ai.homev2.input

import com.bravador.ai.home.webbrowser.HomeBrowserScrollSample
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class HomeV2BrowserCollapseController {
    val animation: CollapseAnimationState = CollapseAnimationState()
    val presentationState =
        MutableStateFlow(
            HomeV2BrowserCollapsePresentation(
                progress = 0f,
                motion = HomeV2BrowserCollapseMotion.Snap,
                animationGeneration = 0L
            )
        )
    val presentation: StateFlow<HomeV2BrowserCollapsePresentation> = presentationState.asStateFlow()
    val visibleState = MutableStateFlow(false)
    val visible: StateFlow<Boolean> = visibleState.asStateFlow()
    /**
     * Null means no generation is offered; a number identifies the current window in which all
     * collapse conditions hold.
     */
    val generationState = MutableStateFlow<Long?>(null)
    val generationStateFlow: StateFlow<Long?> = generationState.asStateFlow()
    var browserOpen: Boolean = false
    var contentReady: Boolean = false
    var suppressed: Boolean = false
    var dismissed: Boolean = false
    var locked: Boolean = false
    var hostReady: Boolean = true
    var interactive: Boolean = true
        private set
    var pending: Boolean = false
    @JvmField
    internal var attachedTab: HomeBrowserScrollSample? = null
    var pendingQuery: String? = null
    var generation: Long = 0L
    /**
     * Set when a collapse happens while locked with animation on, which defers the restart until
     * refresh finds the conditions met.
     */
    var snapPending: Boolean = false

    /**
     * Advancing the counter as well as clearing the state means the next offer from refresh gets a
     * number distinct from every earlier one.
     */
    fun bumpGeneration() {
        generation += 1L
        generationState.value = null
    }

    fun collapse() {
        snapPending = animation.animated && locked
        pendingQuery = null
        bumpGeneration()
        pending = false
        dismissed = false
        attachedTab = null
        // When unlocked and animated it restarts at full collapse right away; otherwise the
        // animation is cleared, and in the locked case the restart waits on snapPending.
        if (animation.animated && !locked) animation.restart(resetLabel = true) else animation.reset()
        publish(HomeV2BrowserCollapseMotion.Snap)
    }

    fun reset() {
        snapPending = false
        bumpGeneration()
        pending = false
        dismissed = false
        attachedTab = null
        animation.reset()
        publish(HomeV2BrowserCollapseMotion.Snap)
    }

    /**
     * An end whose generation was replaced by setTarget or restart does not settle anything, but
     * it still refreshes visibility and the offer.
     */
    fun onAnimationEnd(animationGeneration: Long) {
        // Only the animation of the current generation settles its pending target.
        if (animationGeneration == animation.generation) {
            val target = animation.pendingTarget
            if (target != null) {
                animation.targetProgress = target
                animation.pendingTarget = null
                animation.endValue = animation.startValue
                animation.offset = 0f
                animation.velocity = 0f
            }
        }
        updateVisibility()
        refresh()
    }

    fun canCollapse(): Boolean = browserOpen && contentReady

    // The chrome is being dragged while the animation carries an offset, and animates while a target is pending.
    val isDragging: Boolean get() = animation.offset != 0f
    val isAnimating: Boolean get() = animation.pendingTarget != null

    /** Brings the chrome back to progress 0 (expanded). */
    fun expand() {
        animation.setTarget(0f)
        publish(HomeV2BrowserCollapseMotion.Animate)
    }

    /**
     * Visibility and the generation offer are recomputed first. The snapshot is only replaced when
     * progress, motion or generation differ, so repeated calls with no change emit nothing.
     */
    fun publish(motion: HomeV2BrowserCollapseMotion) {
        updateVisibility()
        refresh()
        val current = presentationState.value
        if (current.progress != animation.progress ||
            current.motion != motion ||
            current.animationGeneration != animation.generation) {
            presentationState.value = HomeV2BrowserCollapsePresentation(
                progress = animation.progress,
                motion = motion,
                animationGeneration = animation.generation
            )
        }
    }

    fun refresh() {
        when {
            // This branch clears snapPending before publishing because publish calls refresh again
            // and would otherwise repeat it.
            snapPending &&
                animation.animated &&
                interactive &&
                hostReady &&
                !locked &&
                !suppressed -> {
                snapPending = false
                animation.restart(resetLabel = true)
                publish(HomeV2BrowserCollapseMotion.Snap)
            }
            browserOpen && contentReady && interactive && hostReady && !locked && !suppressed &&
                !pending && animation.progress == 0f && animation.pendingTarget == null -> {
                // An offer that is already out is kept, so repeated refreshes do not renumber it.
                if (generationState.value != null) return

                // Example: generation 4 with no offer becomes 5, and 5 is published.
                generation += 1L
                generationState.value = generation
            }
            else -> if (generationState.value != null) bumpGeneration()
        }
    }

    fun setInteractive(value: Boolean) {
        interactive = value
        // Turning interaction off withdraws any offer immediately, while turning it on may create
        // one.
        if (!value) bumpGeneration() else refresh()
    }

    fun updateVisibility() {
        // With nothing pending, the chrome is visible only when settled at 1; a pending 0 hides it
        // at once; any other pending target leaves visibility unchanged until the animation ends.
        when (animation.pendingTarget) {
            null -> visibleState.value = animation.targetProgress == 1f
            0f -> visibleState.value = false
        }
    }
}
