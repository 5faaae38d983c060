/*
 * Calls the latest visibility callback with whether a store target is currently set.
 */
package com.bravador.ai.review

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

private fun reportTargetVisibility(
    visibilityChanged: State<(Boolean) -> Unit>,
    target: MutableState<AppReviewStoreTarget?>,
) {
    visibilityChanged.value(target.value != null)
}
