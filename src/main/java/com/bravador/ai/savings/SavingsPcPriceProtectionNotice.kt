/*
 * For a positive copied count, waits 1600 ms, then calls onDismiss; otherwise does nothing.
 */
package com.bravador.ai.savings

import kotlinx.coroutines.delay

private suspend fun SavingsPcPriceProtectionNotice(copied: Int, onDismiss: () -> Unit) {
    if (copied > 0) {
        delay(1600L)
        onDismiss()
    }
}
