/*
 * Loads a skill's detail from the store and, on success, launches useDetail to apply it; on
 * failure it records an error instead. operationId marks the skill as busy only while the load
 * runs. The result is read back through state after syncState, so the store call must finish
 * before the detail is inspected.
 */
package com.bravador.ai.chat.skills

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private suspend fun loadDetailAndUseJob(
    summary: ChatSkillSummary,
    store: ChatSkillsStore,
    accessToken: String,
    onAuthRequired: () -> Unit,
    origin: ChatSkillsPrimaryTab,
    operationId: MutableState<String?>,
    state: MutableState<ChatSkillsState>,
    operationError: MutableState<String?>,
    scope: CoroutineScope,
    repository: DefaultChatSkillsRepository,
    onWebScriptReady: ((String, List<ChatSkillFile>) -> Unit)?,
    onRuntimeReady: ((String, List<ChatSkillFile>?, ChatSkillRuntimeAssets?) -> Unit)?,
    route: MutableState<ChatSkillCallback>,
    promptResolver: TemplatePlaceholderPatterns?,
    presentsSharedPortal: Boolean,
    onPromptReady: ((String, String?, String) -> Unit)?,
    composerContext: ChatSkillsComposerContext?,
    referenceConfirmation: MutableState<Pair<ChatSkillDetail, ChatSkillsPrimaryTab>?>,
    variableValues: MutableState<Map<String, String>>,
    supplement: MutableState<String>,
) {
    // This is set before the suspending load so the UI can treat this skill as in progress, and it
    // is cleared right after the sync whatever the outcome.
    operationId.value = summary.id
    store.loadDetail(ownerKey = accessToken, skillId = summary.id)
    syncState(store, state)
    operationId.value = null
    val detail = state.value.detail.detail
    if (detail == null) {
        // A 401 status also calls onAuthRequired, but the error message is still stored below.
        if (state.value.detail.errorStatusCode == 401) {
            onAuthRequired()
        }
        // This falls back to a fixed message when the store supplied none.
        operationError.value = state.value.detail.errorMessage ?: "操作失败，请稍后重试"
        return
    }
    if (operationId.value != null) {
        return
    }
    // An earlier error is cleared only on the success path.
    operationError.value = null
    // useDetail runs in a separate coroutine on scope, so this function returns without waiting
    // for it. It is given shouldConfirmLargeReferences as false.
    scope.launch {
        useDetail(
            detail = detail,
            origin = origin,
            shouldConfirmLargeReferences = false,
            repository = repository,
            accessToken = accessToken,
            store = store,
            onAuthRequired = onAuthRequired,
            onWebScriptReady = onWebScriptReady,
            onRuntimeReady = onRuntimeReady,
            operationId = operationId,
            operationError = operationError,
            state = state,
            route = route,
            promptResolver = promptResolver,
            presentsSharedPortal = presentsSharedPortal,
            onPromptReady = onPromptReady,
            composerContext = composerContext,
            referenceConfirmation = referenceConfirmation,
            variableValues = variableValues,
            supplement = supplement,
        )
    }
}
