/*
 * Moves the chrome's progress to a presentation's target value, picking how by the requested
 * motion: an instant jump, a spring that keeps the caller's velocity, or a tween. Animate and
 * Reverse then report completion to the collapse controller along with the presentation's
 * animation generation.
 */
package com.bravador.ai.homev2.input

internal suspend fun HomeV2BrowserChromeMotion.animatePresentation(
    target: HomeV2BrowserCollapsePresentation,
    velocity: Float,
    runtime: HomeV2BrowserCollapseController
) {
    when (target.motion) {
        HomeV2BrowserCollapseMotion.Snap ->
            progress.snapTo(target.progress)

        // Follow and Settle both carry the incoming velocity so a fling continues smoothly; they
        // differ only in spring spec.
        HomeV2BrowserCollapseMotion.Follow ->
            progress.animateTo(
                targetValue = target.progress,
                animationSpec = HomeV2BrowserChromeMotion.snapSpring,
                initialVelocity = velocity
            )

        HomeV2BrowserCollapseMotion.Settle ->
            progress.animateTo(
                targetValue = target.progress,
                animationSpec = HomeV2BrowserChromeMotion.bounceSpring,
                initialVelocity = velocity
            )

        HomeV2BrowserCollapseMotion.Animate -> {
            progress.animateTo(
                targetValue = target.progress,
                animationSpec = HomeV2BrowserChromeMotion.crossfadeTween
            )
            // Runs only after animateTo returns, so completion is reported once the tween has
            // finished.
            runtime.onAnimationEnd(target.animationGeneration)
        }

        HomeV2BrowserCollapseMotion.Reverse -> {
            progress.animateTo(
                targetValue = target.progress,
                animationSpec = HomeV2BrowserChromeMotion.bounceSpring,
                initialVelocity = velocity
            )
            runtime.onAnimationEnd(target.animationGeneration)
        }
    }
}
