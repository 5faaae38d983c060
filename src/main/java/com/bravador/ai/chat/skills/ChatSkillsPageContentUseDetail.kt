/*
 * Runs the "use" action for one chat skill. It marks the skill as busy, then takes one of two
 * paths. A disabled runtime task opened from the Mine tab is enabled and its detail page is
 * reopened. Any other skill is prepared through the repository service and handed by kind to the
 * runtime, web-script or prompt callback. Failures are written into operationError, and a 401
 * status also calls onAuthRequired.
 */
package com.bravador.ai.chat.skills

import androidx.compose.runtime.MutableState
import com.bravador.ai.home.webbrowser.HomeWebBrowserScript
import com.bravador.ai.home.webbrowser.MagicRunSelection
import com.bravador.ai.home.webbrowser.UrlParser

/**
 * Results reach the screen only through the MutableState parameters and callbacks; nothing is
 * returned.
 */
private suspend fun chatSkillsPageContentUseDetail(
    detail: ChatSkillDetail,
    origin: ChatSkillsPrimaryTab,
    shouldUseAfterEnabling: Boolean,
    repository: DefaultChatSkillsRepository,
    accessToken: String,
    store: ChatSkillsStore,
    onAuthRequired: () -> Unit,
    onWebScriptReady: (MagicRunSelection) -> Unit,
    onRuntimeReady: (String, String, Any?, ChatSkillReference?) -> Unit,
    operationId: androidx.compose.runtime.MutableState<String?>,
    operationError: androidx.compose.runtime.MutableState<String>,
    state: androidx.compose.runtime.MutableState<ChatSkillsState>,
    route: androidx.compose.runtime.MutableState<ChatSkillCallback>,
    promptResolver: DefaultPromptPresetBindingResolver,
    presentsSharedPortal: Boolean,
    onPromptReady: (Any?) -> Unit,
    composerContext: ChatSkillsComposerContext,
    referenceConfirmation: androidx.compose.runtime.MutableState<Pair<ChatSkillDetail, com.bravador.ai.chat.skills.ChatSkillsPrimaryTab>?>,
    variableValues: androidx.compose.runtime.MutableState<Map<String, String>>,
    supplement: androidx.compose.runtime.MutableState<String>,
) {
    val operationFailedMessage = "操作失败，请稍后重试"
    // Holding the skill id here marks which skill is busy; the finally block clears it on every
    // exit, including the early returns and any thrown exception.
    operationId.value = detail.skillId
    try {
        // Enabling is done here only when all four conditions hold; otherwise the skill goes
        // straight to prepareForUse below.
        if (origin == ChatSkillsPrimaryTab.Mine &&
            detail.getKind() == ChatSkillKind.RuntimeTask &&
            detail.enabled == false &&
            !shouldUseAfterEnabling
        ) {
            val enableResult = repository.service.api.setSkillEnabled(
                accessToken = accessToken,
                skillId = detail.skillId,
                enabled = true,
            )
            // When a is false, the message in c is shown, or the fixed fallback when c is null,
            // and nothing is reloaded.
            if (!enableResult.a) {
                operationError.value = enableResult.c ?: operationFailedMessage
                return
            }
            // The forced list reload, then the detail reload, then the sync must run in this order
            // so that state holds the refreshed, enabled detail before the route reads it.
            store.loadMine(accessToken = accessToken, forceRefresh = true)
            store.loadDetail(accessToken = accessToken, skillId = detail.skillId)
            syncChatSkillsState(store, state)
            // The route changes only if the reloaded detail is present; otherwise the current page
            // stays.
            state.value.detail.detail?.let { enabledDetail ->
                route.value = ChatSkillCallback.Detail(enabledDetail, origin)
            }
            // Returning here means enabling does not also run the skill in the same call.
            return
        }

        // The page URL passed to the service is a fixed value, not the current browser page.
        val prepared = repository.service.prepareForUse(
            accessToken = accessToken,
            skillId = detail.skillId,
            pageUrl = "https://web.example/chat",
        )
        val data = prepared.b
        // Both a flag set and a non-null b are required; a missing payload counts as a failure.
        if (prepared.a && data != null) {
            val skillId = data.skillId
            val title = data.title
            val reference = data.management.reference
            when (data.getKind()) {
                ChatSkillKind.RuntimeTask -> {
                    // For example, with no reference or a null resourceId, a skill "s1" is run
                    // under resource id "s1".
                    val resourceId = reference?.resourceId ?: skillId
                    val presentation = ChatSkillIcons.createPresentation(
                        skillId = skillId,
                        title = title,
                        config = data.config,
                    )
                    onRuntimeReady(resourceId, title, presentation, reference)
                }
                ChatSkillKind.WebScript -> {
                    // The bind URL is resolved twice; targetUrl takes the first valid URL that
                    // UrlParser finds in it.
                    onWebScriptReady(
                        MagicRunSelection(
                            // id, title, description, category, then the bind URL and the skill reference
                            script = HomeWebBrowserScript(
                                data.skillId,
                                title,
                                data.description.orEmpty(),
                                "",
                                null,
                                data.resolveBindUrl(),
                                null,
                                null,
                                data.management.reference,
                            ),
                            targetUrl = UrlParser.firstValidUrl(data.resolveBindUrl()),
                            commandId = "run",
                        ),
                    )
                }
                ChatSkillKind.Prompt -> {
                    // The prompt flow starts with a Pending reference decision, no template value
                    // and an empty appendix, and submitSkillDetail takes it from there.
                    submitSkillDetail(
                        composerContext = composerContext,
                        resolver = promptResolver,
                        presentsSharedPortal = presentsSharedPortal,
                        onPromptReady = onPromptReady,
                        referenceConfirmation = referenceConfirmation,
                        variableValues = variableValues,
                        supplement = supplement,
                        route = route,
                        operationError = operationError,
                        detail = data,
                        origin = origin,
                        referenceDecision = com.bravador.ai.chat.skills.PromptPresetReferencesDecision.Pending,
                        templateResolvedValue = null,
                        confirmedAppendix = "",
                    )
                }
                // A kind that getKind cannot map shows the generic failure message.
                null -> operationError.value = operationFailedMessage
            }
        } else {
            // On 401 the error message is still set after onAuthRequired runs.
            if (prepared.d == 401) onAuthRequired()
            operationError.value = prepared.c ?: operationFailedMessage
        }
    } finally {
        operationId.value = null
    }
}
