/*
 * Holds Compose observable state for an input suggestion overlay: visibility, the selected history
 * row and index, measured anchor, field and overlay bounds, focus, expansion, dismissal and
 * replaceable callbacks. Reading the .value fields or the getters during composition makes
 * recomposition follow their changes.
 */
package com.bravador.ai.homev2.input

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Rect

internal class InputUiState {
    val visible: MutableState<Boolean> = mutableStateOf(false)
    val selectedSuggestion: MutableState<HomeV2SearchHistoryRow?> = mutableStateOf(null)
    val anchorBounds: MutableState<Rect> = mutableStateOf(Rect.Zero)
    val fieldBounds: MutableState<Rect> = mutableStateOf(Rect.Zero)
    val overlayBounds: MutableState<Rect> = mutableStateOf(Rect.Zero)
    val focused: MutableState<Boolean> = mutableStateOf(false)
    var onSuggestionClick: () -> Unit = {}

    /**
     * Returns selection, index, expansion, dismissal and visibility to their defaults but leaves
     * bounds, focus, index, total and the callbacks as they are. It uses selectedIndex and
     * dismissed, which are declared below but already set by the time any call can run.
     */
    fun reset()
    {
        setSelectedSuggestion(null)
        selectedIndex.value = null
        setExpanded(false)
        dismissed.value = false
        visible.value = false
    }

    val isFocused: Boolean
        get() = focused.value

    val selectedIndex: MutableState<Int?> = mutableStateOf(null)
    val index: MutableIntState = mutableIntStateOf(0)
    val total: MutableIntState = mutableIntStateOf(0)
    val expanded: MutableState<Boolean> = mutableStateOf(false)
    val dismissed: MutableState<Boolean> = mutableStateOf(false)

    var onItemChanged: (Any?) -> Unit = {}
    var onDismissRequest: () -> Unit = {}

    val currentSelectedIndex: Int?
        get() = selectedIndex.value

    val isVisible: Boolean
        get() = visible.value

    val currentSuggestion: HomeV2SearchHistoryRow?
        get() = selectedSuggestion.value

    fun setExpanded(value: Boolean) {
        expanded.value = value
    }

    fun setSelectedSuggestion(row: HomeV2SearchHistoryRow?) {
        selectedSuggestion.value = row
    }
}
