/*
 * Reports whether a lifecycle state is RESUMED or later, by delegating to isAtLeast.
 */
package com.bravador.ai.shopping

import androidx.lifecycle.Lifecycle

private suspend inline fun Lifecycle.State.isAtLeastResumed(): Boolean =
    isAtLeast(Lifecycle.State.RESUMED)
