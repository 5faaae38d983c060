/*
 * Passes a non-null scanner result to the latest callback once, while foregrounded, guarded by a
 * shared delivered flag.
 */
package com.bravador.ai.ui.screens.scanner

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.bravador.ai.scanner.ScannerResult

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.deliverScannerResult(
	result: ScannerResult?,
	foreground: Boolean,
	delivered: MutableState<Boolean>,
	latestOnResult: State<(ScannerResult) -> Unit>
) {
	if (result == null || !foreground || delivered.value) return
	// The flag is set before the callback runs, so it stays true even if the callback throws.
	delivered.value = true
	latestOnResult.value(result)
}
