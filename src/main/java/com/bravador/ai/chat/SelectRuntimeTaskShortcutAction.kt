/*
 * Resolves a skill from the public square and, if it is still relevant, turns it into a
 * ChatRuntimeTask for the controller. A 401 or a generation change since preparation ends it
 * silently. A missing or blank-named skill sets a not-found message instead.
 */
package com.bravador.ai.chat

import kotlinx.coroutines.flow.update

class SelectRuntimeTaskShortcutAction(
    private val controller: ChatController,
    private val accessToken: String,
    private val normalizedSkillId: String,
    private val onAuthRequired: () -> Unit,
    private val preparationSessionRevision: Long,
    private val onSelected: (ChatRuntimeTask) -> Unit,
) {
    suspend operator fun invoke() {
        try {
            val result = controller.apiProvider.resolveRuntimeSkill(
                accessToken = accessToken,
                skillId = normalizedSkillId,
                publicSquare = true,
            )
            if (result.statusCode == 401) {
                onAuthRequired.invoke()
                return
            }
            // Checked after the auth check, so a 401 notifies the caller even when the result is
            // stale.
            if (preparationSessionRevision != controller.generation) return
            val skill = result.value
            if (!result.isSuccess || skill == null) {
                controller.uiState.update {
                    controller.withSelectedModel(it, result.message ?: "未找到对应的妙招")
                }
                return
            }
            val skillName = skill.name.trim()
            // A name that is only whitespace counts the same as a missing skill.
            if (skillName.isEmpty()) {
                controller.uiState.update { controller.withSelectedModel(it, "未找到对应的妙招") }
                return
            }
            val actionId = skill.id
            val source = skill.source
            // Only supported skill ids get the fixed chart type; every other skill runs with no
            // enforced chart type.
            val runtimeTaskType = when {
                ResourceIds.isSupportedSkill(actionId) -> ResourceIds.chartNoAxesCombinedSkill
                else -> null
            }

            val task = ChatRuntimeTask(
                actionId = actionId,
                displayName = skillName,
                enforcedChartType = runtimeTaskType,
                source = source,
            )
            controller.reduceState(task)
            // onSelected fires only if reducing the task left exactly this task as the
            // controller's current effect.
            if (controller.effects.value == task) onSelected.invoke(task)
        } finally {
            // Runs on every exit, including early returns and exceptions, so isInitialized is
            // always cleared.
            controller.isInitialized = false
        }
    }
}
