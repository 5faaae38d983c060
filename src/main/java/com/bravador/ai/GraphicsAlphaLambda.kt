package com.bravador.ai

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class GraphicsAlphaLambda(
    val fading: Boolean,
    val fadeOutProgress: Animatable<Float, AnimationVector1D>,
    val fadingIn: Boolean,
    val fadeInProgress: Animatable<Float, AnimationVector1D>,
    val state: MutableState<HomeWebBrowserZoomTransition?>,
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        val scope: GraphicsLayerScope = arg as GraphicsLayerScope
        // Fade-out applies only when a transition exists and isFromFrameLarger is false; with no
        // transition it falls through to fade-in or full opacity. A fadeOutProgress of 0.3 gives
        // alpha 0.7.
        scope.alpha = if (fading && state.value?.isFromFrameLarger == false) 1f - fadeOutProgress.value else if (fadingIn) fadeInProgress.value else 1f
        return Unit
    }
}
