/*
 * Composable holder that, when invoked with a Modifier, reads the voice state from chatState, the
 * searching flag and the keyboard visibility. It then passes these, together with the stored view
 * model, controller and callbacks, to renderInputView. Because the State values are read inside
 * invoke, the calling composition depends on them, and a change to either the chat voice or the
 * search flag recomposes it.
 */
package com.bravador.ai.homev2.input

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.bravador.ai.chat.ChatState
import com.bravador.ai.homev2.controller.HomeV2Controller

internal class HomeV2InputFeatureContent(
    private val viewModel: HomeInputViewModel,
    private val controller: HomeV2Controller,
    private val callbacks: HomeV2EditorActions,
    private val browserState: HomeV2LiveInputComponent,
    private val chatState: State<ChatState>,
    private val searchingState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(modifier: Modifier) {
        val voiceHintState = chatState.value.voice
        val isCompactFocused = searchingState.value
        val keyboardVisible = browserState.keyboardVisible
        renderInputView(
            viewModel = viewModel,
            controller = controller,
            callbacks = callbacks,
            voiceHintState = voiceHintState,
            isCompactFocused = isCompactFocused,
            modifier = modifier,
            keyboardVisible = keyboardVisible
        )
    }
}
