/*
 * Serves as two callbacks for the home root, told apart only by constructor parameter order:
 * controller first gives mode 0, and input state first gives mode 1. Mode 0 is a disposable effect
 * body that installs a page question handler on the controller and removes it when the effect
 * leaves. Mode 1 runs a prompt execution intent.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.skills.PromptExecutionIntent
import com.bravador.ai.homev2.controller.HomeV2Controller
import com.bravador.ai.homev2.input.HomeV2InputState

class HomeV2RootEffect : Function1<Any?, Any?> {
    val mode: Int
    val controller: HomeV2Controller
    val inputController: HomeV2InputState
    val pendingState: MutableState<PromptExecutionIntent?>

    constructor(
        controller: HomeV2Controller,
        inputController: HomeV2InputState,
        pendingState: MutableState<PromptExecutionIntent?>,
    ) {
        this.mode = 0
        this.controller = controller
        this.inputController = inputController
        this.pendingState = pendingState
    }

    constructor(
        inputController: HomeV2InputState,
        controller: HomeV2Controller,
        pendingState: MutableState<PromptExecutionIntent?>,
    ) {
        this.mode = 1
        this.inputController = inputController
        this.controller = controller
        this.pendingState = pendingState
    }

    override fun invoke(obj: Any?): Any? {
        when (this.mode) {
            0 -> {
                val scope = obj as DisposableEffectScope
                val controller = this.controller
                controller.pageQuestionHandler = HomeV2CallbackDispatcher(9, this.inputController, this.pendingState)
                // Disposing sets the handler to null, so the controller holds it only while the
                // effect is active.
                return scope.onDispose { controller.pageQuestionHandler = null }
            }

            else -> {
                val promptExecutionIntent = obj as PromptExecutionIntent
                // The pending intent is cleared before the chat starts, and the input switches to
                // chat mode only after the chat has been started.
                this.pendingState.value = null
                startChatFromPrompt(this.inputController, promptExecutionIntent, this.controller)
                switchToChatInput(this.controller)
                return Unit
            }
        }
    }
}
