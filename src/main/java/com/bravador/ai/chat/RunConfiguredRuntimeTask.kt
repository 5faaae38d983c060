/*
 * Starts a configured runtime task by fetching models and the skill together, then running a
 * series of checks. A failing check records a reason on the savings tracker, calls
 * onCompleted(false) and returns. If every check passes, it starts a new chat and submits the
 * prompt through acceptHomeInput or sendWithAuth, then reports whether the submission was
 * accepted. The finally block resets the shared preparation state only when this run's revision
 * still equals the controller's lastActivityTime.
 */
package com.bravador.ai.chat

import com.bravador.ai.savings.SavingsFlowTracker
import kotlinx.coroutines.flow.update

internal suspend fun runConfiguredRuntimeTask(
    preparationRevision: Long,
    controller: ChatController,
    isCurrent: () -> Boolean,
    savingsFlow: SavingsFlowTracker?,
    onCompleted: (Boolean) -> Unit,
    onAuthRequired: () -> Unit,
    preparationSessionRevision: Long,
    inputOwnedExternally: Boolean,
    prompt: String,
    accessToken: String,
    skillId: String
) {
    try {
        val (items, title) = prefetchConfiguredRuntimeTask(controller, accessToken, skillId)
        // The run is stale if lastActivityTime no longer equals this run's revision after the
        // fetch, or if isCurrent() is false.
        if (preparationRevision != controller.lastActivityTime || !isCurrent()) {
            savingsFlow?.start("failed", "screen_left")
            onCompleted(false)
            return
        }
        if (items.statusCode == 401 || title.statusCode == 401) {
            // When both fetches return 401, the model reason wins.
            savingsFlow?.start("failed", if (items.statusCode == 401) "model_unauthorized" else "skill_unauthorized")
            onAuthRequired()
            onCompleted(false)
            return
        }
        val hasModelsSettled = items.isSuccess
        val models = items.value as List<*>?
        val modelName: String? = if (models != null && hasModelsSettled) {
            // Only a successful, non-null model list is searched. Any other case leaves modelName
            // null and fails as model_unavailable.
            findBestModelName(models)
        } else {
            null
        }
        if (modelName == null) {
            savingsFlow?.start("failed", "model_unavailable")
            controller.uiState.update { currentState ->
                ChatController.withSelectedModel(currentState, "暂时无法启动，请重试")
            }
            onCompleted(false)
            return
        }
        val tag = title.value as IFinanceShortcutSkill?
        if (!title.isSuccess || tag == null || tag.title.isBlank() ||
            preparationSessionRevision != controller.generation
        ) {
            // When the generation has changed, context_changed takes precedence over any skill
            // problem.
            savingsFlow?.start(
                "failed",
                if (preparationSessionRevision != controller.generation) "context_changed" else "skill_unavailable"
            )
            controller.uiState.update { currentState ->
                ChatController.withSelectedModel(currentState, "未找到对应的妙招")
            }
            onCompleted(false)
            return
        }
        // A run still in progress with no tracked savings item, or any cached session, counts as
        // busy.
        if ((controller.uiState.value.isGenerating && savingsFlow?.itemId == null) || controller.hasCachedSession()) {
            savingsFlow?.start("failed", "busy")
            onCompleted(false)
            return
        }
        // The staleness check is repeated just before the chat is reset.
        if (preparationRevision != controller.lastActivityTime || !isCurrent()) {
            savingsFlow?.start("failed", "screen_left")
            onCompleted(false)
            return
        }
        controller.startNewChat(false)
        // Cleared again in finally, but only by the run whose revision still matches.
        controller.savingsStore = savingsFlow
        val listFailureMessage = ChatRuntimeTask(tag.id, tag.title.trim(), null, null)
        val accepted: Boolean = if (inputOwnedExternally) {
            controller.acceptHomeInput(ChatAttachments(prompt), listFailureMessage, modelName, ChatMode.Ask, null, accessToken, onAuthRequired, null, "web.question.manual", null, ChatExecutionMode.Conversation)
        } else {
            controller.sendWithAuth(listFailureMessage, ChatAttachments(prompt), accessToken, onAuthRequired, modelName)
        }
        // A rejected submission is recorded here, and its result still goes to onCompleted.
        if (!accepted) {
            savingsFlow?.start("failed", "submission_rejected")
        }
        onCompleted(accepted)
    } finally {
        // Only the latest preparation clears the shared preparation state.
        if (preparationRevision == controller.lastActivityTime) {
            controller.savingsStore = null
            controller.isPaused = false
        }
    }
}
