/*
 * Clears the shared store target whenever the caller reports that it is not ready.
 */
package com.bravador.ai.review

import androidx.compose.runtime.MutableState

private fun clearTargetIfNotReady(ready: Boolean, target: MutableState<AppReviewStoreTarget?>) {
    if (!ready) {
        target.value = null
    }
}
