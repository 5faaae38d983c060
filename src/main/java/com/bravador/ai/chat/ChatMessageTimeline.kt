/*
 * Holds one chat message's timeline metadata: its source ids, fork target, turn, status and delete
 * sources. merge folds another timeline's metadata into this one's.
 */
package com.bravador.ai.chat

data class ChatMessageTimeline(
    val sourceIds: List<String>,
    val forkTargetId: String?,
    val turnId: String?,
    val startsExecutionSegment: Boolean,
    val rawStatus: String?,
    val deleteSources: List<ChatMessageDeleteSource>,
    val isParallelReply: Boolean
) {
    /**
     * Returns this unchanged when other is null. Otherwise other's source ids and delete sources
     * come first and the first copy of a duplicate wins, so sources [a,b] merged with other's
     * [b,c] give [b,c,a]. forkTargetId always comes from other, even when it is null. turnId and
     * startsExecutionSegment come from this. rawStatus comes from other unless it is null.
     */
    fun merge(other: ChatMessageTimeline?): ChatMessageTimeline {
        if (other == null) return this
        return ChatMessageTimeline(
            sourceIds = (other.sourceIds + sourceIds).distinct(),
            forkTargetId = other.forkTargetId,
            turnId = this.turnId,
            startsExecutionSegment = this.startsExecutionSegment,
            rawStatus = other.rawStatus ?: this.rawStatus,
            deleteSources = (other.deleteSources + deleteSources).distinctBy { it.id },
            isParallelReply = isParallelReply || other.isParallelReply
        )
    }
}
