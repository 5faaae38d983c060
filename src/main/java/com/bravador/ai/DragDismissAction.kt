/*
 * Holds the sheet's dismissal state so it can be passed around as a () -> Unit; invoking it hands
 * every held value unchanged to AppDispatchers.requestDismiss.
 */
package com.bravador.ai

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class DragDismissAction(
    private val isWebPageSheet: Boolean,
    private val coroutineScope: CoroutineScope,
    private val isDismissing: MutableState<Boolean>,
    private val presentationProgress: Animatable<Float, AnimationVector1D>,
    private val onDismiss: () -> Unit
) : () -> Unit {
    /**
     * Nothing here guards against repeated calls; each invocation forwards again.
     */
    override fun invoke() = AppDispatchers.requestDismiss(isWebPageSheet, coroutineScope, isDismissing, presentationProgress, onDismiss)
}
