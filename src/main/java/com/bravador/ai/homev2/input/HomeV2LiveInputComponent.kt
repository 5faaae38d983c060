/*
 * Renders the home input dock from the live input flows and keeps the shortcuts composable that
 * the dock hands back. Content collects the input mode, send state and session, and reads keyboard
 * visibility to work out the dock's flags. The dock passes its shortcuts composable through
 * onShortcutsContent, which stores it in shortcutsContent, and ConversationShortcuts draws
 * whatever is stored there. A non-null pendingMode gates that hand-off until the current input
 * mode matches it.
 */
package com.bravador.ai.homev2.input

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.bravador.ai.chat.ChatService
import com.bravador.ai.homev2.contracts.HomeV2InputMode
import com.bravador.ai.homev2.controller.HomeV2Controller
import kotlinx.coroutines.CoroutineScope

internal class HomeV2LiveInputComponent(
    val input: HomeV2InputState,
    val home: HomeV2Controller,
    service: ChatService,
    scope: CoroutineScope,
) {
    val inputState = InputUiState()
    val presenter = HomeV2ComposerRuntime(input, home, service, scope)
    private val pendingMode = mutableStateOf<HomeV2InputMode?>(null)
    /**
     * Because this is Compose state, replacing the stored composable recomposes
     * ConversationShortcuts.
     */
    val shortcutsContent = mutableStateOf<(@Composable (Modifier) -> Unit)?>(null)

    var enabled: Boolean = true
    var onSendClick: () -> Unit = {}
    var onDismiss: (String) -> Unit = {}
    var onAttach: () -> Unit = {}
    var onClearWeb: () -> Unit = {}
    var onModeSelect: () -> Unit = {}
    var onSkillSelect: () -> Unit = {}
    /**
     * Backed by int state, so compositions that read it recompose when it changes.
     */
    var pendingCount by mutableIntStateOf(0)
    var onDismissKeyboard: (String) -> Unit = {}

    @Composable
    fun Content(modifier: Modifier) {
        val mode = input.inputMode.collectAsState().value
        val sendState = input.sendState.collectAsState().value
        val session = input.currentSession.collectAsState().value
        val keyboardVisible = rememberHomeV2KeyboardVisible(inputState).value

        // webSearchDeepening needs Web mode, a requested send, and one of three things: a visible
        // keyboard, a selected index, or a visible list past index 0. So Web mode with a requested
        // send, a hidden keyboard, no selection and a visible list at index 0 gives false.
        // Shortcuts always show in Chat mode, and in other modes they hide while the keyboard, a
        // send request, visibility or focus is active.
        HomeV2InputDock(
            modifier = modifier,
            onShortcutsContent = remember(this) {
                // remember(this) keeps a single callback instance for this component across
                // recompositions.
                shortcuts@{ content: @Composable (Modifier) -> Unit ->
                    val pending = pendingMode.value
                    if (pending != null) {
                        // Content that arrives while a different mode is pending is dropped. Once
                        // the modes match, the gate clears, so later content is accepted without
                        // the check.
                        if (pending != input.inputMode.value) return@shortcuts
                        pendingMode.value = null
                    }
                    shortcutsContent.value = content
                }
            },
            onDismissKeyboard = onDismissKeyboard,
            webSearchDeepening = mode == HomeV2InputMode.Web &&
                sendState.requested &&
                (keyboardVisible ||
                    inputState.selectedIndex != null ||
                    (inputState.isVisible && inputState.index.intValue > 0)),
            chatMode = mode == HomeV2InputMode.Chat,
            placeholder = null,
            shortcutsVisible = mode == HomeV2InputMode.Chat ||
                !(keyboardVisible || sendState.requested || inputState.isVisible || inputState.isFocused),
            executing = mode == HomeV2InputMode.Chat && session?.conversation?.hasSubmittedTask == true,
            keyboardVisible = keyboardVisible,
            content = { ConversationShortcuts(Modifier) },
        )
    }

    @Composable
    fun ConversationShortcuts(modifier: Modifier) {
        // Draws nothing until the dock has supplied content.
        shortcutsContent.value?.invoke(modifier)
    }
}
