/*
 * Registers a cleanup that runs when the composable leaves composition: it marks the screen
 * inactive, cancels both toasts and drops the "savings" page-tracker entry.
 */
package com.bravador.ai.savings

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.PageTracker

@Composable
internal fun SavingsDisposeEffect(
    busyToast: Toast,
    priceProtectionToast: Toast,
    screenActive: MutableState<Boolean>,
) {
    // Keyed on Unit, so the effect is set up once and onDispose runs only on leaving composition.
    DisposableEffect(Unit) {
        onDispose {
            screenActive.value = false
            busyToast.cancel()
            priceProtectionToast.cancel()
            PageTracker.removeEntry("savings")
        }
    }
}
