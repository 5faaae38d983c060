/*
 * Wraps a panel dismissal as a () -> Unit that hands its held sheet state and callback to
 * AppDispatchers.requestDismiss whenever invoked.
 */
package com.bravador.ai

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class PanelDismissAction(
    private val isWebPageSheet: Boolean,
    private val coroutineScope: CoroutineScope,
    private val isDismissing: MutableState<Boolean>,
    private val presentationProgress: Animatable<Float, AnimationVector1D>,
    private val onDismiss: () -> Unit
) : () -> Unit {
    /**
     * Holds no state, so every call forwards again.
     */
    override fun invoke() = AppDispatchers.requestDismiss(isWebPageSheet, coroutineScope, isDismissing, presentationProgress, onDismiss)
}
