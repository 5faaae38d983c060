/*
 * Hides the mode-switch dialog two seconds after it is shown. If the dialog is not showing when
 * this runs, nothing happens.
 */
package com.bravador.ai.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class SheetDialogReset(
    private val state: ModelSelectionSheetState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (state.showModeSwitchDialog.value) {
            delay(2000)
            state.showModeSwitchDialog.value = false
        }
    }
}
