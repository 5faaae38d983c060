/*
 * Starts a detail load for a selected ChatSkill. The class is itself a (ChatSkill) -> Unit, so an
 * instance can be passed directly where a skill-selection callback is expected. On each call it
 * reads the current primary tab. If no detail id is set, it launches loadDetailAndUse on the given
 * coroutine scope with every captured state holder and callback.
 */
package com.bravador.ai.chat.skills

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SkillDetailLoader(
    private val primaryTabState: MutableState<ChatSkillsPrimaryTab>,
    private val scope: CoroutineScope,
    private val detailIdState: MutableState<String?>,
    private val repository: ChatSkillsStore,
    private val resourceId: String,
    private val onAction: () -> Unit,
    private val detailState: MutableState<String?>,
    private val errorState: MutableState<String?>,
    private val defaultRepository: DefaultChatSkillsRepository,
    private val onResult: (String) -> Unit,
    private val runtimeReady: Function4<Any?, Any?, Any?, Any?, Any?>,
    private val loadingState: MutableState<Boolean>,
    private val promptResolver: TemplatePlaceholderPatterns,
    private val forceRefresh: Boolean,
    private val onRetry: (String) -> Unit,
    private val composerContext: ChatSkillsComposerContext,
    private val attachmentsState: MutableState<String?>,
    private val webReferencesState: MutableState<String?>,
    private val statusState: MutableState<String?>,
) : (ChatSkill) -> Unit {
    override fun invoke(skill: ChatSkill) {
        // The tab is read before launching, so the load uses the tab that was active at selection
        // time.
        val tab = primaryTabState.value
        // A non-null detail id works as a gate: while one is set, a selection does nothing.
        if (detailIdState.value == null) {
            // launch returns at once, so invoke never waits for the load to finish.
            scope.launch {
                // The arguments are passed by position, so their order must match the parameters
                // of loadDetailAndUse.
                loadDetailAndUse(skill, repository, resourceId, onAction, tab, detailIdState, detailState, errorState, scope, defaultRepository, onResult, runtimeReady, loadingState, promptResolver, forceRefresh, onRetry, composerContext, attachmentsState, webReferencesState, statusState)
            }
        }
    }
}
