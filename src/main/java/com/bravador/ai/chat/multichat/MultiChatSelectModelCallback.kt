/*
 * Handles a tap on a model option. Options that are already selected, or that the user may use, go
 * straight to selectModel. Premium-only options without access go to an access flow together with
 * a deferred MultiChatSelectLambda. Each tap bumps selectionRevision, and the deferred action
 * receives both the revision taken at this tap and the live counter.
 */
package com.bravador.ai.chat.multichat

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.chat.ChatModel
import com.bravador.ai.chat.ApiErrorChecks

private class MultiChatSelectModelCallback(
    private val effectiveSelectedModels: List<String>,
    private val hasPremiumModelAccess: Boolean,
    private val onModelAccessRequested: ((ChatModel, () -> Unit) -> Unit)?,
    private val onPremiumModelAccessRequested: (() -> Unit) -> Unit,
    private val selectionRevision: MutableIntState,
    private val currentSelection: State<List<String>>,
    private val currentOptions: State<List<ChatModel>>,
    private val currentModel: State<String>,
    private val expandedDescriptionModelName: MutableState<String?>,
    private val currentSelectionCallback: State<(ChatModel) -> Unit>,
    private val premiumDialogPresented: MutableState<Boolean>
) : (ChatModel) -> Unit {
    override fun invoke(selectedOption: ChatModel) {
        // Because the counter is incremented before it is read, revisionAtClick equals the new
        // value; any later increment moves the live counter past it.
        selectionRevision.intValue += 1
        val revisionAtClick = selectionRevision.intValue
        // Both sides go through normalizeModelKey, comparing each selected entry with the option's
        // displayName, so entries that normalize to the same key count as a match.
        val isAlreadySelected = effectiveSelectedModels.any {
            MultiChatSelectionPolicy.normalizeModelKey(it) ==
                MultiChatSelectionPolicy.normalizeModelKey(selectedOption.displayName)
        }
        // An already-selected option skips the premium check, so it reaches selectModel even
        // without premium access.
        if (isAlreadySelected) {
            selectModel(
                currentSelection = currentSelection,
                currentOptions = currentOptions,
                currentModel = currentModel,
                expandedDescriptionModelName = expandedDescriptionModelName,
                currentSelectionCallback = currentSelectionCallback,
                selectedOption = selectedOption
            )
            return
        }
        // Premium models are selected only after the access flow grants them.
        if (!hasPremiumModelAccess && ApiErrorChecks.isPremiumOnly(selectedOption)) {
            val selectAfterAccess = MultiChatSelectLambda(
                revisionAtClick,
                selectionRevision,
                currentOptions,
                selectedOption,
                currentSelection,
                currentModel,
                expandedDescriptionModelName,
                currentSelectionCallback,
                premiumDialogPresented
            )
            // The model-specific access handler is used when one is provided; otherwise the
            // general premium handler receives only the deferred action.
            if (onModelAccessRequested != null) {
                onModelAccessRequested(selectedOption, selectAfterAccess)
            } else {
                onPremiumModelAccessRequested(selectAfterAccess)
            }
            return
        }
        selectModel(
            currentSelection = currentSelection,
            currentOptions = currentOptions,
            currentModel = currentModel,
            expandedDescriptionModelName = expandedDescriptionModelName,
            currentSelectionCallback = currentSelectionCallback,
            selectedOption = selectedOption
        )
    }
}
