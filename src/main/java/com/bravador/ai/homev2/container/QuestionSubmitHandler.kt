/*
 * Turns a chosen skill into a runnable intent and submits it. The id, title, icon and optional
 * skill reference are wrapped in a ChatRuntimeTask and installed on the input state, and then the
 * search submission is committed through the controller.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.chat.ChatRuntimeTask
import com.bravador.ai.chat.skills.ChatSkillIconPresentation
import com.bravador.ai.chat.skills.SkillReference
import com.bravador.ai.homev2.controller.HomeV2Controller
import com.bravador.ai.homev2.input.HomeV2InputState

class QuestionSubmitHandler(
    private val controller: HomeV2Controller,
    private val inputStore: HomeV2InputState,
) : (
    String,
    String,
    ChatSkillIconPresentation,
    SkillReference?,
) -> Unit {
    override fun invoke(
        id: String,
        title: String,
        icon: ChatSkillIconPresentation,
        skillRef: SkillReference?,
    ) {
        inputStore.installIntent(ChatRuntimeTask(id, title, icon, skillRef))
        // This runs after installIntent, so the task is already on the input state when the
        // submission is committed.
        commitSearchSubmission(controller)
    }
}
