/*
 * Replaces the current request's selected group models with the given list and bumps
 * selectionRevision.
 */
package com.bravador.ai.chat

internal class ChatModelSelectionSheetHostGroupSelection(
    private val receiver: ModelSelectionSheetState,
) : (List<String>) -> Unit {
    override fun invoke(groups: List<String>) {
        // Only a conversation request that already has a group selection is updated.
        val target = run {
            val request = receiver.currentRequest ?: return@run null
            if (request.selectedGroupModels == null) return@run null
            if (request.executionMode == ChatExecutionMode.Conversation) request else null
        } ?: return
        // Each accepted call bumps the revision, even when the list matches the current one.
        // toList stores a copy, so later changes to the caller's list leave the request untouched.
        receiver.selectionRevision++
        receiver.currentRequest = target.copy(selectedGroupModels = groups.toList())
    }
}
