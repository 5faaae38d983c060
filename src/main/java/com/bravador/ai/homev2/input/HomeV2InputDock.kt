package com.bravador.ai.homev2.input

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics

/**
 * The composer's dock as HomeV2LiveInputComponent.Content draws it: the shortcut row ([content], which
 * draws what the component accepted through its onShortcutsContent sink) shows while [shortcutsVisible]
 * and no web search is deepening; while the keyboard is up the row stays laid out but leaves the
 * accessibility tree, as the shortcut layer does.
 */
@Composable
internal fun HomeV2InputDock(
    modifier: Modifier,
    onShortcutsContent: (@Composable (Modifier) -> Unit) -> Unit,
    onDismissKeyboard: (String) -> Unit,
    webSearchDeepening: Boolean,
    chatMode: Boolean,
    placeholder: String?,
    shortcutsVisible: Boolean,
    executing: Boolean,
    keyboardVisible: Boolean,
    content: @Composable () -> Unit,
) {
    Column(modifier.fillMaxWidth()) {
        AnimatedVisibility(visible = shortcutsVisible && !webSearchDeepening) {
            Box(if (keyboardVisible) Modifier.clearAndSetSemantics { } else Modifier) { content() }
        }
    }
}
