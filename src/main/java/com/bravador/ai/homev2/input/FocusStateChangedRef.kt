/*
 * Focus-change callback that captures the input state, rendered mode, haptics, optional search
 * session and both editor flags when built, then passes them with each new focus value to
 * reportEditorFocus.
 */
package com.bravador.ai.homev2.input

import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import com.bravador.ai.homev2.contracts.HomeV2InputMode

internal class FocusStateChangedRef(
    private val input: HomeV2InputState,
    private val renderedMode: HomeV2InputMode,
    private val haptic: HapticFeedback,
    private val searchSession: HomeV2WebSearchSession?,
    private val editorReady: MutableState<Boolean>,
    private val editorHasFocus: MutableState<Boolean>,
) : (Boolean) -> Unit {
    /**
     * The captured values are fixed for each instance, so a changed mode needs a new callback.
     */
    override fun invoke(isFocused: Boolean) {
        reportEditorFocus(
            input = input,
            renderedMode = renderedMode,
            haptic = haptic,
            searchSession = searchSession,
            editorReady = editorReady,
            editorHasFocus = editorHasFocus,
            isFocused = isFocused,
        )
    }
}
