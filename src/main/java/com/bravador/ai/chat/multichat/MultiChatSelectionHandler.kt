/*
 * Handles one of two callbacks, chosen by which constructor built it. Built with a coroutine
 * scope, it takes a picked image uri, sets the state flag and applies the image as the chat
 * background in a coroutine. Built with a selection state, it handles a click on a model in the
 * multi-chat picker. Both keep their inputs in untyped fields, which invoke casts back according
 * to mode.
 */
package com.bravador.ai.chat.multichat

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.chat.ChatModel
import com.bravador.ai.chat.ApiErrorChecks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MultiChatSelectionHandler private constructor(
    private val mode: Int,
    private val holder: Any,
    private val state: MutableState<Any?>,
    private val action: Any,
    private val source: Any,
) : (Any?) -> Any {

    constructor(
        selection: MultiChatSelectionState,
        requestPremiumAccess: (Any?) -> Any?,
        state: MutableState<Any?>,
        revisionState: State<*>,
    ) : this(1, selection, state, requestPremiumAccess, revisionState)

    /**
     * The avatar flag goes in the action slot and the store in the source slot, which is the order
     * in which mode 0 reads them back.
     */
    constructor(
        scope: CoroutineScope,
        state: MutableState<Any?>,
        profileStore: MultiChatModelProfileStore,
        pickingAvatar: MutableState<*>,
    ) : this(0, scope, state, pickingAvatar, profileStore)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any {
when (mode) {
    0 -> {
        val scope = holder as CoroutineScope
        val profileStore = source as MultiChatModelProfileStore
        val pickingAvatar = action as MutableState<Boolean>
        val uri = value as Uri?
        if (uri != null) {
            state.value = true
            scope.launch {
                applyChatBackground(profileStore, uri, pickingAvatar, state as MutableState<Boolean>)
            }
        }
    }

    else -> {
        val selection = holder as MultiChatSelectionState
        val clickedModel = value as ChatModel
        val clickedName = clickedModel.displayName
        val revisionState = source as State<*>
        val requestPremiumAccess = action as (Any?) -> Any?
        val onSelectionChanged = MultiChatGraphicsLayer(revisionState, 0)
        // A refused request raises the upgrade prompt, whose flag is [state] (MultiChatSheetContent2's showUpgrade).
        val onModeDisabledRequired = { state.value = true }
        if (!selection.active) return Unit
        if (clickedModel !in selection.options) return Unit
        // At most five models can be selected. With five chosen, clicking a selected model still
        // goes on so it can be toggled off, but clicking an unselected one is ignored.
        if (selection.isModelSelected(clickedName) || selection.selectedModels.size < 5) {
            val alreadySelected = selection.isModelSelected(clickedName)
            val premiumAccessEnabled = selection.isMultiEnabled
            val requiresPremiumAccess = !alreadySelected && !premiumAccessEnabled && ApiErrorChecks.isPremiumOnly(clickedModel)
            // While a premium request is pending, another click that needs premium access is
            // dropped; clicks that don't need it still go through.
            if (!requiresPremiumAccess || selection.pendingIndex == null) {
                // Each accepted click bumps the revision. For a premium request, the new number is
                // stored as pendingIndex and passed along with the request.
                val selectionIndex = 1 + selection.revision
                selection.revision = selectionIndex
                if (requiresPremiumAccess) {
                    selection.focusedModelState.value = null
                    selection.pendingIndex = selectionIndex
                    requestPremiumAccess.invoke(
                        MultiChatSelectionClickHandler(
                            selection,
                            selectionIndex,
                            onSelectionChanged,
                            onModeDisabledRequired,
                            clickedModel,
                        )
                    )
                } else {
                    selection.toggleModel(clickedModel, onSelectionChanged)
                }
            }
        }
    }
}
return Unit
}
}
