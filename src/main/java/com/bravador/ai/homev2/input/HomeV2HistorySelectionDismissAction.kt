/*
 * A no-argument callback that only clears the selected suggestion.
 */
package com.bravador.ai.homev2.input

private class HomeV2HistorySelectionDismissAction(
    private val session: InputUiState
) : () -> Unit {
    override fun invoke() {
        session.setSelectedSuggestion(null)
    }
}
