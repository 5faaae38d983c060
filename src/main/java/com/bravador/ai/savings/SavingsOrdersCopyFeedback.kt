/*
 * For a positive copied count, shows the feedback for 1450 ms, then hides it; otherwise does
 * nothing.
 */
package com.bravador.ai.savings

import kotlinx.coroutines.delay

internal suspend fun SavingsOrdersCopyFeedback(copied: Int, setVisible: (Boolean) -> Unit) {
    if (copied > 0) {
        setVisible(true)
        delay(1450L)
        setVisible(false)
    }
}
