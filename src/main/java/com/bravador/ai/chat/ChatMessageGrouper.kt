/*
 * Turns a flat message list into ChatParticipant groups of consecutive assistant messages, and
 * browser-use steps into display entries. groupMessages first indexes every message id and
 * sub-message id. It then walks the messages in order, resolving each assistant message's
 * completion turn id by following parent links, and starts a new group whenever a boundary test
 * holds. Each group becomes a participant whose owner is chosen with hasDisplayableContent.
 * groupSteps collapses runs of sandbox tool-status steps and gives each entry a key that
 * uniqueEntryKey keeps unique within the call.
 */
package com.bravador.ai.chat

import kotlinx.serialization.json.booleanOrNull

internal object ChatMessageGrouper {

    internal fun hasDisplayableContent(message: ChatMessage): Boolean {
        if (message.isRisky) return true
        if (message.content.isNotBlank() || !message.htmlContent.isNullOrBlank() || message.references.isNotEmpty()) return true
        // Tool sub-messages count as content even when every text field is blank.
        if (message.subMessages.any { subMessage ->
                subMessage.content.isNotBlank() ||
                    subMessage.reasoningContent.isNotBlank() ||
                    subMessage.references.isNotEmpty() ||
                    subMessage.type == ChatSubMessageType.Tool
            }
        ) return true
        return false
    }

    internal fun groupMessages(messages: List<ChatMessage>): List<ChatParticipant> {
        // Each message maps to itself and each sub-message id maps to its enclosing message;
        // putIfAbsent keeps the first enclosing message for a repeated sub-message id, but a later
        // message with that id as its own still overwrites it.
        val messagesById = buildMap {
            messages.forEach { message ->
                put(message.id, message)
                message.subMessages.forEach { subMessage -> putIfAbsent(subMessage.id, message) }
            }
        }
        // Memo shared across the loop from every id visited during a parent walk to the turn id
        // that walk resolved, which may be null.
        val completionTurnByMessageId = mutableMapOf<String, String?>()
        val turns = mutableListOf<MutableList<ChatMessage>>()
        var current: MutableList<ChatMessage>? = null
        var currentCompletionTurnId: String? = null

        messages.forEach { message ->
            if (message.role != ChatMessageRole.Assistant) {
                // Any non-assistant message closes the current group, so the next assistant
                // message always starts a new one.
                current = null
                currentCompletionTurnId = null
                return@forEach
            }
            val previousMessage = current?.lastOrNull()
            // An explicit timeline turn id wins; otherwise the walk climbs parent links until it
            // hits a cached id, an unknown id, a timeline turn id or a user message.
            val completionTurnId = message.timeline?.turnId ?: run {
                val seen = LinkedHashSet<String>()
                var sourceId: String = message.id
                var result: String? = null
                while (true) {
                    // A revisited id means a parent cycle, which ends the walk with a null result.
                    if (!seen.add(sourceId)) break
                    if (completionTurnByMessageId.containsKey(sourceId)) {
                        result = completionTurnByMessageId[sourceId]
                        break
                    }
                    // An id that belongs to no known message anchors the turn itself.
                    val source = messagesById[sourceId]
                    if (source == null) {
                        result = sourceId
                        break
                    }
                    val sourceTurnId = source.timeline?.turnId
                    if (sourceTurnId != null) {
                        result = sourceTurnId
                        break
                    }
                    if (source.role == ChatMessageRole.User) {
                        result = source.id
                        break
                    }
                    // A missing or blank parent ends the walk with a null result.
                    val parentId = source.parentId?.takeIf(String::isNotBlank) ?: break
                    sourceId = parentId
                }
                // Every id on the path gets the result: for assistant A whose parent is user U,
                // both A and U are cached with U's id, so siblings of A resolve in one lookup.
                seen.forEach { seenId ->
                    completionTurnByMessageId[seenId] = result
                }
                result
            }
            // The message continues the previous one when its parent is the previous message, one
            // of its timeline source ids, or one of its sub-messages.
            val continuesPreviousAssistant = previousMessage?.let { previous ->
                val previousSources = previous.timeline?.sourceIds.orEmpty()
                message.parentId == previous.id ||
                    message.parentId in previousSources ||
                    previous.subMessages.any { subMessage -> subMessage.id == message.parentId }
            } == true
            // Both flags need non-null ids on both sides, so a null turn id counts as neither the
            // same turn nor a different one.
            val sameTurn = completionTurnId != null && completionTurnId == currentCompletionTurnId
            val differentTurn = completionTurnId != null && currentCompletionTurnId != null &&
                completionTurnId != currentCompletionTurnId
            val differentIdentity = previousMessage?.taskName != null &&
                message.taskName != null &&
                previousMessage.taskName != message.taskName &&
                !continuesPreviousAssistant
            // Without a timeline flag, the metadata key agent_plan_continuation decides, and a
            // missing or non-boolean value counts as false.
            val startsExecutionSegment = message.timeline?.startsExecutionSegment
                ?: ((ChatMessageFilter.parseMetadata(message.metadata)["agent_plan_continuation"] as? kotlinx.serialization.json.JsonPrimitive)
                    ?.let { primitive -> primitive.booleanOrNull } == true)
            // When both turn ids are null and the parent link does not continue the previous
            // message, the last clause still opens a new group.
            if (
                current == null ||
                startsExecutionSegment ||
                differentTurn ||
                differentIdentity ||
                ChatMessageFilter.hasNoRenderableContent(message) ||
                previousMessage?.let(ChatMessageFilter::hasNoRenderableContent) == true ||
                (!sameTurn && !continuesPreviousAssistant)
            ) {
                current = mutableListOf()
                turns += current!!
            }
            current!!.add(message)
            // Stored even when null, which makes the next message's sameTurn false.
            currentCompletionTurnId = completionTurnId
        }

        return turns.map { turn ->
            val last = turn.last()
            val generating = turn.any(ChatMessage::generating)
            // The latest message with displayable content represents the turn,
            // falling back to the turn's last message.
            val representative = turn.lastOrNull(::hasDisplayableContent) ?: last
            val displayVersionId = representative.id
            val participantNodeIds = turn.map(ChatMessage::id)
            // Source ids of every message in the turn, without duplicates.
            val participantSourceIds = buildList {
                turn.forEach { message -> addAll(message.timeline?.sourceIds ?: listOf(message.id)) }
            }.distinct()
            // A fork target is set only for a finished turn with no unrenderable member whose last
            // message is a completed reply; it is that message's forkTargetId or, failing that,
            // its id.
            val hiddenProtocolRecordId = if (
                !generating &&
                turn.none(ChatMessageFilter::hasNoRenderableContent) &&
                ChatMessageFilter.isCompletedAssistantReply(last)
            ) {
                last.timeline?.forkTargetId ?: last.id
            } else {
                null
            }
            // Turns are never empty here, so this is true only when every member has a timeline
            // whose source ids match its delete source ids as sets and all of those sources are
            // deletable with resolved ownership.
            val canDeleteDirectly = turn.all { message ->
                val timeline = message.timeline
                timeline != null &&
                    timeline.deleteSources.isNotEmpty() &&
                    timeline.sourceIds.toSet() == timeline.deleteSources.map { source -> source.id }.toSet() &&
                    timeline.deleteSources.all { source -> source.isDeletable && source.hasResolvedOwnership }
            }
            ChatParticipant(
                ownerId = displayVersionId,
                memberIds = ArrayList(participantNodeIds),
                sourceIds = participantSourceIds,
                forkTargetId = hiddenProtocolRecordId,
                isGenerating = generating,
                requiresExactSources = turn.all { it.timeline != null },
                canDelete = canDeleteDirectly,
            )
        }
    }

    // Consecutive sandbox tool-status steps collapse into one entry; every
    // other step keeps an entry of its own.
    internal fun groupSteps(
        steps: List<ChatBrowserUseExecutionStepItem>,
    ): List<ChatBrowserUseTimelineDisplayEntry> {
        val entries = mutableListOf<ChatBrowserUseTimelineDisplayEntry>()
        val sandboxGroup = mutableListOf<ChatBrowserUseExecutionStepItem>()
        fun flushSandboxGroup(keys: LinkedHashMap<String, Int>) {
            if (sandboxGroup.isEmpty()) return
            // A collapsed group is keyed by its first step, for example "sandbox:s1"; the third
            // argument is true for groups and false for single steps.
            val baseKey = "sandbox:${sandboxGroup.first().itemId}"
            entries += ChatBrowserUseTimelineDisplayEntry(
                key = uniqueEntryKey(keys, baseKey),
                items = sandboxGroup.toList(),
                true,
            )
            sandboxGroup.clear()
        }

        // If two raw steps share an item id, suffix the later entry instead
        // of changing the keys of earlier ones.
        val keys = linkedMapOf<String, Int>()
        for (step in steps) {
            if (step.kind == ChatBrowserUseExecutionStepKind.ToolStatus &&
                step.toolFamily == "sandbox"
            ) {
                sandboxGroup += step
                continue
            }
            // Flushing before each plain step keeps the entries in the original step order.
            flushSandboxGroup(keys)
            entries += ChatBrowserUseTimelineDisplayEntry(
                key = uniqueEntryKey(keys, step.itemId),
                items = listOf(step),
                false,
            )
        }
        // Emits a sandbox run that ends the list.
        flushSandboxGroup(keys)
        return entries
    }

    /**
     * Counts uses of each base key within one groupSteps call: "a" yields "a", then "a__entry__2",
     * then "a__entry__3".
     */
    private fun uniqueEntryKey(keys: LinkedHashMap<String, Int>, baseKey: String): String {
        val occurrence = keys[baseKey] ?: 0
        keys[baseKey] = occurrence + 1
        return if (occurrence == 0) baseKey else "${baseKey}__entry__${occurrence + 1}"
    }
}
