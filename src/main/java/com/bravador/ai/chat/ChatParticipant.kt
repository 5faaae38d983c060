package com.bravador.ai.chat

/**
 * One turn of the conversation as ChatMessageGrouper groups it: the message that represents it, the ids of all its
 * messages and of their stored sources, the fork target of a finished turn, and whether it streams or can be deleted
 * directly. The readers name some fields otherwise (owner, members, sources, fork target).
 */
internal data class ChatParticipant(
    val displayVersionId: String,
    val versionIds: List<String>,
    val sourceNodeIds: List<String>,
    val hiddenProtocolRecordId: String?,
    val generating: Boolean,
    val supportsBrowserUseDetails: Boolean,
    val canDeleteDirectly: Boolean,
) {
    val ownerId: String get() = displayVersionId
    val memberIds: List<String> get() = versionIds
    val sourceIds: List<String> get() = sourceNodeIds
    val forkTargetId: String? get() = hiddenProtocolRecordId
    val isGenerating: Boolean get() = generating
    /** Every message of the turn carries a timeline, so its stored sources are known exactly. */
    val requiresExactSources: Boolean get() = supportsBrowserUseDetails
}
