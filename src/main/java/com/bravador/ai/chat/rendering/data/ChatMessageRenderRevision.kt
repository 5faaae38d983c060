/*
 * Captures the ChatMessage fields that affect rendering as one immutable value, so the render
 * cache can tell by data-class equality whether a cached descriptor still matches the message.
 */
package com.bravador.ai.chat.rendering.data

import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.ChatMessageRole

/**
 * The generated equals compares every property, so a change in any one of them, including
 * generating, isRisky or parallelSelectionRevision, makes a new revision; content, HTML,
 * references, sub-messages, selected models and metadata are compared through IdentityKey
 * wrappers, so for those fields a match means whatever IdentityKey equality defines.
 */
internal data class ChatMessageRenderRevision(
    val id: String,
    val localId: String?,
    val stableListKey: String?,
    val clientMessageId: String?,
    val parentId: String?,
    val role: ChatMessageRole,
    val contentIdentity: IdentityKey,
    val htmlContentIdentity: IdentityKey,
    val referencesIdentity: IdentityKey,
    val subMessageIdentities: List<IdentityKey>,
    val modelName: String?,
    val selectedModelsIdentity: IdentityKey,
    val taskName: String?,
    val metadataIdentity: IdentityKey,
    val isParallelHistoryReply: Boolean,
    val parallelGroupId: String?,
    val selectedParallelMessageId: String?,
    val selectedParallelChainId: String?,
    val selectedParallelModelName: String?,
    val parallelSelectionRevision: Int,
    val generating: Boolean,
    val isRisky: Boolean,
    val isVoiceTranscriptionPending: Boolean,
) {
    /**
     * Builds the snapshot from a live message: each sub-message gets its own IdentityKey, kept in
     * the original order in a list sized to their count, and a message with no timeline counts as
     * not a parallel history reply.
     */
    constructor(message: ChatMessage) : this(
        id = message.id,
        localId = message.localId,
        stableListKey = message.stableListKey,
        clientMessageId = message.clientMessageId,
        parentId = message.parentId,
        role = message.role,
        contentIdentity = IdentityKey(message.content),
        htmlContentIdentity = IdentityKey(message.htmlContent),
        referencesIdentity = IdentityKey(message.references),
        subMessageIdentities = message.subMessages.mapTo(ArrayList(message.subMessages.size), ::IdentityKey),
        modelName = message.modelName,
        selectedModelsIdentity = IdentityKey(message.selectedModels),
        taskName = message.taskName,
        metadataIdentity = IdentityKey(message.metadata),
        isParallelHistoryReply = message.timeline?.isParallelReply ?: false,
        parallelGroupId = message.parallelGroupId,
        selectedParallelMessageId = message.selectedParallelMessageId,
        selectedParallelChainId = message.selectedParallelChainId,
        selectedParallelModelName = message.selectedParallelModelName,
        parallelSelectionRevision = message.parallelSelectionRevision,
        generating = message.generating,
        isRisky = message.isRisky,
        isVoiceTranscriptionPending = message.isVoiceTranscriptionPending,
    )

}
