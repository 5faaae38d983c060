/*
 * Runs one input action against the home input state and controller, with the constructor's kind
 * choosing the steps. The single argument is cast to the type that branch expects, so a mismatched
 * argument throws ClassCastException.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.chat.ChatRuntimeTask
import com.bravador.ai.chat.skills.PromptExecutionIntent
import com.bravador.ai.homev2.contracts.HomeV2InputMode
import com.bravador.ai.homev2.controller.HomeV2Controller
import com.bravador.ai.homev2.input.HomeV2InputState

// Shared callback for several input actions; `kind` selects which one runs.
class HomeV2ActionCallback(
    private val input: HomeV2InputState,
    private val controller: HomeV2Controller,
    private val kind: Int
) : (Any?) -> Any {

    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> { input.updateDraftFromInput(p1 as String); controller.submitWebQuestion() }
            1 -> startChatFromPrompt(input, p1 as PromptExecutionIntent, controller)
            2 -> startChatFromPrompt(input, p1 as PromptExecutionIntent, controller)
            // Kind 3 runs the same prompt start as kinds 1 and 2, then also switches to chat
            // input.
            3 -> {
                startChatFromPrompt(input, p1 as PromptExecutionIntent, controller)
                switchToChatInput(controller)
            }
            // Kind 4 sets the intent before switching to Chat mode. Any kind outside 0 to 4
            // updates the draft, switches to Chat mode, then submits.
            4 -> { input.setIntent(p1 as ChatRuntimeTask); controller.switchMode(HomeV2InputMode.Chat) }
            else -> { input.updateDraftFromInput(p1 as String); controller.switchMode(HomeV2InputMode.Chat); controller.submitWebQuestion() }
        }
        // Always returns Unit, which satisfies the (Any?) -> Any type.
        return Unit
    }
}
