/*
 * Builds the deletion items for a chat transcript. It merges the messages and forms one group for
 * each display group and one single-message group for each user message. It then records which
 * groups refer to each timeline source. Each group may delete its sources only when every check
 * passes. The items are sorted by where their representative sits in the merged list.
 */
package com.bravador.ai.chat

internal class ChatControllerPrepareMessageDeletionItems(
    private val messages: List<ChatMessage>
) {
    fun run(): List<ChatMessageDeleteItem> {
        // No items are built unless ChatMessageUtils.hasNoVisibleHistory returns true for the
        // input.
        if (!ChatMessageUtils.hasNoVisibleHistory(messages)) {
            return emptyList()
        }
        val merged = ChatMessageUtils4.mergedMessages(messages)
        val mergedMap = merged.associateBy { it.id }
        val grouped = ChatMessageGrouper.groupMessages(merged)
        // Member ids that are missing from the merged list are dropped silently.
        val deleteGroups = grouped.map { display ->
            display.ownerId to display.memberIds.mapNotNull { mergedMap[it] }
        }
        // A user message that also sits in a display group gives its sources two owners, so
        // neither group may delete them.
        val userGroups = merged
            .filter { it.role == ChatMessageRole.User }
            .map { it.id to listOf(it) }
        val allGroups = userGroups + deleteGroups

        // Maps each source id to the set of owner ids whose members refer to it.
        val sourceOwnershipCount = mutableMapOf<String, MutableSet<String>>()
        for (groupPair in allGroups) {
            val (ownerId, members) = groupPair
            for (member in members) {
                for (sourceId in member.timeline?.sourceIds ?: emptyList()) {
                    sourceOwnershipCount.getOrPut(sourceId) { mutableSetOf() }.add(ownerId)
                }
            }
        }

        val orderById = merged.mapIndexed { index, message -> message.id to index }.toMap()
        val itemList = allGroups.map { groupPair ->
            val (ownerId, members) = groupPair
            val allDeleteSources = members.flatMap { it.timeline?.deleteSources ?: emptyList() }
            val allSourceIds = members.flatMap { it.timeline?.sourceIds ?: emptyList() }
            val sourceIdsSet = allSourceIds.toSet()
            // A group is settled when no member is generating, none is waiting for a voice
            // transcription, and every member has a timeline.
            val isSettled = members.all { !it.generating && !it.isVoiceTranscriptionPending && it.timeline != null }
            // For example, with sources {a, b}, where both are deletable, resolved and claimed
            // only by this owner, the result is [a, b]. If b is also claimed by another owner, the
            // result is empty.
            val deleteIds = allDeleteSources.map { it.messageId }
            // Sources are only deletable when they are all resolved and owned by this group alone.
            val effectiveDeleteIds = if (isSettled && sourceIdsSet.isNotEmpty() &&
                deleteIds.toSet() == sourceIdsSet &&
                allDeleteSources.all { it.deletable && it.resolvedOwnership } &&
                sourceIdsSet.all { sourceOwnershipCount[it] == setOf(ownerId) }
            ) deleteIds.distinct() else emptyList()
            ChatMessageDeleteItem(
                representativeId = ownerId,
                messages = members,
                deleteSources = effectiveDeleteIds
            )
        }
        // Items whose representative is not in the merged list sort last; sortedBy is stable, so
        // ties keep user groups ahead of display groups.
        return itemList.sortedBy { orderById[it.representativeId] ?: Int.MAX_VALUE }
    }
}
