/*
 * Wraps a sheet dismissal in a plain no-argument function: it holds the sheet's state and passes
 * all of it to AppDispatchers.requestDismiss on every call.
 */
package com.bravador.ai

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class DismissSheetAction(
    private val isWebPageSheet: Boolean,
    private val coroutineScope: CoroutineScope,
    private val isDismissing: MutableState<Boolean>,
    private val presentationProgress: Animatable<Float, AnimationVector1D>,
    private val onDismiss: () -> Unit
) : () -> Unit {
    /**
     * Keeps no state of its own, so each call forwards again.
     */
    override fun invoke() = AppDispatchers.requestDismiss(isWebPageSheet, coroutineScope, isDismissing, presentationProgress, onDismiss)
}
