/*
 * Handles a skill chosen from the skills sheet. It hides the sheet, records a select event, closes
 * the composer as if the background had been tapped, and sets the composer intent to a runtime
 * task built from the chosen skill.
 */
package com.bravador.ai.homev2.input

import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.chat.ChatComposerKeyboardDismissReason
import com.bravador.ai.chat.ChatRuntimeTask
import com.bravador.ai.chat.skills.ChatSkillIconPresentation
import com.bravador.ai.chat.skills.SkillReference
import com.bravador.ai.chat.skills.SkillsPageVisibilityState

internal class SkillSelectionHandler(
    private val presenter: HomeV2ComposerRuntime,
    private val visibilityState: SkillsPageVisibilityState,
    private val input: HomeV2InputState,
) : (String, String, ChatSkillIconPresentation, SkillReference?) -> Unit {
    override fun invoke(
        runtimeId: String,
        title: String,
        iconPresentation: ChatSkillIconPresentation,
        skillReference: SkillReference?,
    ) {
        visibilityState.value = false
        AnalyzeTracker.trackChatSkillFlow("select", "skills_sheet", "success", runtimeId, "runtime_task")
        input.closeComposer(ChatComposerKeyboardDismissReason.BackgroundTap)
        // The composer is already closed by this point, so the new intent is set on the closed
        // composer.
        presenter.input.setIntent(ChatRuntimeTask(runtimeId, title, iconPresentation, skillReference))
    }
}
