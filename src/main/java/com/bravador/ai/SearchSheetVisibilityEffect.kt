/*
 * Reports the search sheet as visible when a sheet mode is set or the inline home search is
 * presented, and as hidden only when neither holds.
 */
package com.bravador.ai

import androidx.compose.runtime.MutableState

private class SearchSheetVisibilityEffect(
    private val onSearchSheetVisibilityChange: (Boolean) -> Unit,
    private val searchSheetMode: MutableState<HomeWebBrowserSearchSheetMode?>,
    private val homeSearchInlinePresented: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        onSearchSheetVisibilityChange(
            searchSheetMode.value != null || homeSearchInlinePresented.value,
        )
    }
}
