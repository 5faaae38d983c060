/*
 * Packs two unrelated callbacks into one class. The private constructor stores its arguments in
 * loosely typed slots, the public constructors fix the kind and the slot order, and invoke casts
 * each slot back. Kind 0 receives a LazyListScope and registers one lazy item per entry in
 * chatListState.items, each with a key, a content type and a composable row that captures all the
 * chat parameters. Any other kind receives recognized speech text and merges it into the input
 * field. It then stops listening and either requests auth or submits the query; blank text instead
 * stops listening and shows a hint.
 */
package com.bravador.ai.homev2.content

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import chatlist.ChatListState
import coil3.network.okhttp.internal.b_2
import com.bravador.ai.IndexedListLambda
import com.bravador.ai.analyze.AnalyticsTracker
import com.bravador.ai.chat.ChatItemActions
import com.bravador.ai.chat.ChatMode
import com.bravador.ai.chat.InputSubmitEvent
import com.bravador.ai.chat.SpeechRecognizerHolder
import com.bravador.ai.chat.VoiceTextApplied
import com.bravador.ai.chat.VoiceTextEmpty
import com.bravador.ai.chat.rendering.ui.MessageRenderStyle
import com.bravador.ai.homev2.contracts.HomeV2InputPhase
import com.bravador.ai.homev2.controller.submitQuery
import com.bravador.ai.homev2.input.InputStateHolder
import com.bravador.ai.homev2.input.VoiceInputController
import com.bravador.ai.homev2.input.handleVoiceResult
import com.bravador.ai.homev2.input.setListening

/**
 * Kind 0 fills the chat lazy list; kind 1 handles text returned by voice recognition.
 */
class ChatContentInputCallback private constructor(
    val kind: Int,
    val stateSource: Any?,
    val modeOrAuthRequired: Any?,
    val accessToken: String,
    val enabled: Boolean,
    val itemsOrListening: Any?,
    val actionsOrRecognizer: Any?,
    val listStateOrContext: Any?,
    val rendererOrLauncher: Any?,
    val stateOrInput: Any?,
) : (Any?) -> Any? {

    /**
     * Fills the kind 0 slots: modeOrAuthRequired holds the ChatMode and itemsOrListening holds the
     * message list.
     */
    constructor(
        chatListState: ChatListState,
        mode: ChatMode,
        accessToken: String,
        enabled: Boolean,
        messages: List<*>,
        actions: ChatItemActions,
        lazyListState: LazyListState,
        renderStyle: MessageRenderStyle,
        state: State<*>,
    ) : this(0, chatListState, mode, accessToken, enabled, messages, actions, lazyListState, renderStyle, state)

    /**
     * Fills the kind 1 slots in a different order than its parameter list. onAuthRequired goes
     * into the second slot and listeningState into itemsOrListening, which matches the casts in
     * the voice branch.
     */
    constructor(
        inputController: VoiceInputController,
        accessToken: String,
        onAuthRequired: () -> Unit,
        listeningState: MutableState<*>,
        recognizer: SpeechRecognizerHolder,
        context: Context,
        enabled: Boolean,
        launcher: ManagedActivityResultLauncher<*, *>,
        input: InputStateHolder,
    ) : this(1, inputController, onAuthRequired, accessToken, enabled, listeningState, recognizer, context, launcher, input)

    /**
     * A slot holding the wrong type for its kind fails at the cast, while generic casts such as
     * the lambda or MutableState<Boolean> are unchecked and only fail when the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? =
        when (kind) {
            0 -> {
                val chatListState = stateSource as ChatListState
                val mode = modeOrAuthRequired as ChatMode
                val messages = itemsOrListening as List<*>
                val actions = actionsOrRecognizer as ChatItemActions
                val lazyListState = listStateOrContext as LazyListState
                val renderStyle = rendererOrLauncher as MessageRenderStyle
                val state = stateOrInput as State<*>
                val scope = arg as LazyListScope
                // The entries are read once, and the count, key function, content-type lambda and
                // row content all capture this same list, so they stay consistent for this pass.
                val entries = chatListState.items
                val keyOf = ChatListStateLambda(chatListState, 2)
                scope.items(
                    entries.size,
                    b_2(21, keyOf, entries) as (Int) -> Any,
                    IndexedListLambda(entries, 11),
                    composableLambdaInstance(
                        2039820996,
                        true,
                        ChatListItemContent(
                            entries,
                            chatListState,
                            mode,
                            accessToken,
                            enabled,
                            messages,
                            actions,
                            lazyListState,
                            renderStyle,
                            state,
                        ),
                    ) as @Composable LazyItemScope.(Int) -> Unit,
                )
                Unit
            }

            else -> {
                val inputController = stateSource as VoiceInputController
                val onAuthRequired = modeOrAuthRequired as () -> Unit
                val listeningState = itemsOrListening as MutableState<Boolean>
                val recognizer = actionsOrRecognizer as SpeechRecognizerHolder
                val context = listStateOrContext as Context
                val launcher = rendererOrLauncher as ManagedActivityResultLauncher<*, *>
                val input = stateOrInput as InputStateHolder
                val text = arg as String
                // The text and phase are changed through the controller's input, while the holder
                // in the last slot is only used to show the hint.
                val inputState = inputController.input
                val isBlank = text.isBlank()
                val applied = VoiceTextApplied
                val result: Any
                // Blank covers both empty and whitespace-only text; recognition is reset and the
                // text field is left unchanged.
                if (isBlank) {
                    inputController.resetRecognition()
                    result = VoiceTextEmpty()
                } else {
                    // Append the recognized text to what is already typed.
                    var current = inputState.uiState.state.value.textField.text
                    val recognized = text.trim().toString()
                    val trimmedRecognized = recognized.trim().toString()
                    // Example: typed "hello  " plus recognized " world " gives "hello world", and
                    // with nothing typed the result is just "world". The joined text keeps at most
                    // its first 20001 characters.
                    if (trimmedRecognized.isNotEmpty()) {
                        val base = current.trimEnd().toString()
                        current = (
                            if (base.isNotEmpty()) "$base $trimmedRecognized" else trimmedRecognized
                        ).take(20001)
                    }
                    inputState.setText(current)
                    inputState.setPhase(HomeV2InputPhase.Recognizing)
                    AnalyticsTracker.logVoiceInputRecognized()
                    result = applied
                }
                // result is either the shared VoiceTextApplied object or a new VoiceTextEmpty, so
                // this identity-style comparison selects the non-blank path.
                if (result == applied) {
                    // Both paths stop listening, but only the applied path also hands the
                    // recognizer, context and launcher to handleVoiceResult.
                    setListening(listeningState, false)
                    handleVoiceResult(recognizer, context, enabled, launcher)
                    // A blank access token calls onAuthRequired instead of submitting, so no query
                    // is sent without a token.
                    if (accessToken.isBlank()) {
                        onAuthRequired()
                    } else {
                        submitQuery(
                            inputController.controller,
                            inputController.input.phase.state.value == HomeV2InputPhase.Recognizing,
                        )
                        // A new InputSubmitEvent instance replaces events.value after every
                        // submit.
                        inputController.events.value = InputSubmitEvent()
                    }
                } else {
                    // This guards any result other than the two built above, and with the current
                    // branches it cannot be reached.
                    if (result !is VoiceTextEmpty) {
                        throw NoWhenBranchMatchedException()
                    }
                    setListening(listeningState, false)
                    input.showHint("\u672a\u8bc6\u522b\u5230\u5185\u5bb9\uff0c\u8bf7\u91cd\u8bd5")
                }
                Unit
            }
        }
}
