/*
 * Routes one untyped value to one of several chat actions chosen by a fixed integer code, so a
 * single function type can serve handlers that take different types. Each branch casts the value
 * to the type its code expects, writes a reset value (false or null) into the shared state and
 * then forwards to the callback. Code 0 differs: it reads the state instead of clearing it.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.skills.PromptExecutionIntent
import com.bravador.ai.home.webbrowser.MagicRunSelection

// Shared one-argument callback: [kind] selects the handled action, which updates [state] and forwards to [callback].
class ChatActionDispatcher(
    val kind: Int,
    val state: MutableState<Any?>,
    val callback: (Any?) -> Unit,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // A value of the wrong type for the chosen kind throws ClassCastException; there
                // is no type check first.
                val action = value as ChatImageTemplateDetailAction
                // With no selection held in state, the action is dropped and the callback never
                // runs.
                val selection = state.value as ChatImageTemplateSelection?
                if (selection != null) {
                    // TryPrompt and UseCurrentPhoto both map to Activate; the other three actions
                    // map one to one.
                    val intentAction = when (action) {
                        ChatImageTemplateDetailAction.TryPrompt,
                        ChatImageTemplateDetailAction.UseCurrentPhoto -> ChatImageTemplateIntentAction.Activate
                        ChatImageTemplateDetailAction.CapturePhoto -> ChatImageTemplateIntentAction.CaptureReferencePhoto
                        ChatImageTemplateDetailAction.SelectPhoto -> ChatImageTemplateIntentAction.SelectReferencePhoto
                        ChatImageTemplateDetailAction.ReplacePhoto -> ChatImageTemplateIntentAction.ReplaceReferencePhoto
                    }
                    callback(ChatImageTemplateIntent(selection, intentAction))
                }
            }
            1 -> {
                val source = value as ChatReplySource
                // Clears the flag, then forwards only the source id rather than the source itself.
                state.value = false
                callback(source.id)
            }
            2 -> {
                val selection = value as MagicRunSelection
                state.value = null
                callback(selection)
            }
            3 -> {
                val selection = value as MagicRunSelection
                state.value = null
                callback(selection)
            }
            4 -> {
                val url = value as String
                state.value = null
                callback(url)
            }
            5 -> {
                val selection = value as MagicRunSelection
                state.value = false
                callback(selection)
            }
            6 -> {
                val intent = value as PromptExecutionIntent
                state.value = null
                callback(intent)
            }
            else -> {
                // Any kind outside 0 to 6, including negatives, lands here; it behaves exactly
                // like kinds 2 and 3.
                val selection = value as MagicRunSelection
                state.value = null
                callback(selection)
            }
        }
    }
}
