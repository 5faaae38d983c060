/*
 * Handles a created skill by clearing a pending value, setting a task built from the skill's id,
 * title, icon and optional reference as the input intent, then switching the controller to chat
 * input.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.ChatRuntimeTask
import com.bravador.ai.chat.skills.ChatSkillIconPresentation
import com.bravador.ai.chat.skills.SkillReference
import com.bravador.ai.homev2.controller.HomeV2Controller
import com.bravador.ai.homev2.input.HomeV2InputState

/**
 * The in Nothing? projection accepts a MutableState of any nullable type while allowing only null
 * to be written to it.
 */
internal class HomeV2SkillCreatedHandler(
    val controller: HomeV2Controller,
    val inputModel: HomeV2InputState,
    val pendingState: MutableState<in Nothing?>
) : Function4<String, String, ChatSkillIconPresentation, SkillReference?, Unit> {
    override fun invoke(
        id: String,
        title: String,
        icon: ChatSkillIconPresentation,
        skillRef: SkillReference?
    ) {
        pendingState.value = null
        inputModel.setIntent(
            ChatRuntimeTask(
                id,
                title,
                icon,
                skillRef
            )
        )
        switchToChatInput(controller)
    }
}
