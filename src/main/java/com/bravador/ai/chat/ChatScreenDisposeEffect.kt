/*
 * Acts as the body of a Compose DisposableEffect for the chat screen. On entry it logs a debug
 * message built from the secondary controller, two flags and the chat state, then returns a
 * ChatScreenDisposeCallback holding the controller, the dispose action, the input, scroll and
 * focus states and the same instance id.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import com.bravador.ai.logging.AppLogger

/** Logs the chat screen entering composition and returns the matching dispose callback. */
internal class ChatScreenDisposeEffect(
    private val viewModel: ChatController,
    private val secondaryViewModel: ChatController,
    private val isDisposeEnabled: Boolean,
    private val isLoggingEnabled: Boolean,
    private val chatState: State<ChatState>,
    private val onDispose: () -> Unit,
    private val inputState: State<ChatInputState>,
    private val scrollState: State<LazyListState>,
    private val focusState: State<Boolean>,
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // The id is the controller's identity hash in hexadecimal, so 255 becomes "ff"; it is
        // computed once and shared by the entry log and the dispose callback.
        val instanceId = System.identityHashCode(viewModel).toString(16)
        AppLogger.debug("Chat", ChatCallbackLambda(instanceId, secondaryViewModel, isDisposeEnabled, isLoggingEnabled, chatState))
        return ChatScreenDisposeCallback(viewModel, onDispose, inputState, instanceId, scrollState, focusState)
    }
}
