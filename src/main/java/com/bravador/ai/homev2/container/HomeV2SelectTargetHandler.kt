/*
 * Handles the choice of a chat target. It cancels the current page question and clears
 * pendingTarget, then launches selectTargetFlow with the target's id in scope. It returns Unit
 * before that coroutine finishes, and a non-ChatTarget argument fails the cast before anything
 * runs.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import com.bravador.ai.homev2.controller.HomeV2Controller
import app.home.state.ChatTarget
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HomeV2SelectTargetHandler(
    val controller: HomeV2Controller,
    val scope: CoroutineScope,
    val pendingTarget: MutableState<String?>,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val id = (value as ChatTarget).id
        val controller = controller
        controller.cancelPageQuestion()
        pendingTarget.value = null
        scope.launch {
            selectTargetFlow(controller, id)
        }
        return Unit
    }
}
