/*
 * Resolves a skill shortcut and turns it into a task intent only if the composer has not changed
 * since the request began. A result is ignored when the input can no longer submit or its version
 * differs from the captured revision.
 */
package com.bravador.ai.homev2.input

import com.bravador.ai.chat.ChatRuntimeSkill
import com.bravador.ai.chat.ChatRuntimeTask

private class HomeV2ComposerRuntimeSelectRuntimeTaskShortcut(
    private val runtime: HomeV2ComposerRuntime,
    private val accessToken: String,
    private val runtimeSkillId: String,
    private val onAuthRequired: () -> Unit,
    private val revision: Long,
    private val onSelected: (ChatRuntimeTask) -> Unit
) {
    suspend operator fun invoke() {
        val result = runtime.resolveRuntimeTaskShortcut(accessToken, runtimeSkillId)
        // The 401 check comes before the revision check, so the auth callback fires even when the
        // result is already stale.
        if (result.statusCode == 401) {
            onAuthRequired()
            return
        }
        if (runtime.input.canSubmit() && runtime.input.uiState.value.version == revision) {
            val skill = result.value as ChatRuntimeSkill?
            if (skill == null) {
                // A missing skill shows the server message, or the default text when the message
                // is null.
                runtime.input.setError(result.message ?: "未找到对应的妙招")
            } else {
                // The task takes only the skill's id and title; its two other fields stay null.
                ChatRuntimeTask(
                    skill.id,
                    skill.title,
                    null,
                    null
                ).also { task ->
                    runtime.input.setIntent(task)
                    // onSelected runs after setIntent, so the composer already holds the task when
                    // the callback sees it.
                    onSelected(task)
                }
            }
        }
    }
}
