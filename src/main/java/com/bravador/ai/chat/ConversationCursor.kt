/*
 * Keeps per-session delete state behind the object's monitor. startOperation, finishOperation and
 * releaseOperation let one delete operation run per session. recordResponse stores tombstoned ids
 * and marks the session pending, and completeSession clears that mark after adding the ids that
 * vanished since the snapshot. filterMessages and eventAffectsSession read the tombstones to hide
 * deleted messages and events. state publishes the union of sessions with an active operation or a
 * pending response, and reset wipes it all and rolls stateId.
 */
package com.bravador.ai.chat

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.UUID

/**
 * Tracks one delete operation per session and filters the messages that were
 * deleted in a session out of the local timeline.
 */
class ConversationCursor {

    /**
     * Replaced with a fresh UUID by reset; Volatile makes the new value visible to readers that do
     * not take the lock.
     */
    @Volatile
    var stateId: UUID = UUID.randomUUID()
    /**
     * Maps a session id to its single running operation id; presence here is what startOperation
     * checks.
     */
    val activeOperations = LinkedHashMap<String, UUID>()
    /**
     * Operation ids marked cancelled; finishOperation on one of these is deferred instead of
     * applied.
     */
    val cancelledOperations = LinkedHashSet<UUID>()
    /**
     * Finishes postponed because the operation was cancelled; releaseOperation replays them.
     */
    val deferredCancellations = LinkedHashSet<UUID>()
    /**
     * Per-session tombstones: message ids that filterMessages and eventAffectsSession treat as
     * deleted.
     */
    val sessionInternalIds = LinkedHashMap<String, LinkedHashSet<String>>()
    /**
     * Per-session counter, bumped once per recordResponse and starting at 1.
     */
    val sessionSequences = LinkedHashMap<String, Long>()
    /**
     * Id snapshot taken before a delete, kept until completeSession diffs it against the fresh
     * messages.
     */
    val previousIdsBySession = LinkedHashMap<String, Set<String>>()
    /**
     * Per session, maps a delete source's message id to its timeline turnId, for sources with
     * resolved ownership.
     */
    val sessionIdMappings = LinkedHashMap<String, LinkedHashMap<String, String>>()
    /**
     * Sessions with a recorded response whose completeSession has not run yet.
     */
    val pendingSessions = LinkedHashSet<String>()
    /**
     * Callbacks keyed by owner, called with the session id and its new sequence after each
     * recordResponse.
     */
    val listeners = LinkedHashMap<Any, (String, Long) -> Unit>()
    /**
     * Holds every session id that is active or pending; exposed read-only as state.
     */
    val stateFlow = MutableStateFlow<Set<String>>(emptySet())

    val state: StateFlow<Set<String>> = stateFlow.asStateFlow()

    @Synchronized
    fun startOperation(sessionId: String): UUID? {
        // One operation per session: a second start returns null until the first one finishes or
        // reset runs.
        if (activeOperations.containsKey(sessionId)) return null
        val operationId = UUID.randomUUID()
        activeOperations[sessionId] = operationId
        publishState()
        return operationId
    }

    @Synchronized
    fun isActiveOperation(operation: UUID, session: String): Boolean {
        return activeOperations[session] == operation
    }

    @Synchronized
    fun finishOperation(operation: UUID, session: String) {
        // A cancelled operation keeps its session slot; the finish is remembered so
        // releaseOperation can apply it later.
        if (cancelledOperations.contains(operation)) {
            deferredCancellations += operation
            return
        }
        // A stale operation id, such as one from before reset or a newer start, leaves the current
        // entry alone.
        if (activeOperations[session] == operation) {
            activeOperations.remove(session)
            publishState()
        }
    }

    @Synchronized
    fun releaseOperation(sessionId: String, operationId: UUID, shouldFinish: Boolean) {
        // Clearing the cancel mark first lets the finishOperation below remove the session entry;
        // e.g. cancelled op X finishes and is deferred, then releaseOperation(s, X, false) drops X
        // from both sets and finishes it.
        cancelledOperations.remove(operationId)
        if (shouldFinish || deferredCancellations.remove(operationId)) {
            finishOperation(operationId, sessionId)
        }
    }

    @Synchronized
    fun hasActiveOperation(session: String): Boolean {
        return activeOperations.containsKey(session)
    }

    @Synchronized
    fun hasPendingSession(session: String): Boolean {
        return pendingSessions.contains(session)
    }

    @Synchronized
    fun reset() {
        stateId = UUID.randomUUID()
        // Listeners are kept; every other collection is cleared and the empty state is published.
        activeOperations.clear()
        cancelledOperations.clear()
        deferredCancellations.clear()
        sessionInternalIds.clear()
        sessionSequences.clear()
        previousIdsBySession.clear()
        sessionIdMappings.clear()
        pendingSessions.clear()
        publishState()
    }

    fun publishState() {
        // A session that is both active and pending appears once, since the result is a set.
        stateFlow.value = activeOperations.keys + pendingSessions
    }

    fun recordResponse(
        response: ChatMessageDeleteResponse,
        internalIds: Set<String>,
        previousIds: Set<String>,
    ) {
        val updatedCallbacks: List<(String, Long) -> Unit>
        val sequence: Long
        // Ids, sequence and the listener snapshot are taken under the lock; the callbacks run
        // after it is released.
        synchronized(this) {
            sessionInternalIds.getOrPut(response.sessionId) { linkedSetOf() }
                .let { recorded ->
                    recorded += (internalIds + response.deletedMessageIds)
                }
            // previousIds accumulate across responses until completeSession consumes them.
            previousIdsBySession[response.sessionId] = previousIdsBySession[response.sessionId].orEmpty() + previousIds
            pendingSessions.add(response.sessionId)
            // A session's first response gives sequence 1, the next gives 2, and so on.
            sequence = (sessionSequences[response.sessionId] ?: 0L) + 1L
            sessionSequences[response.sessionId] = sequence
            publishState()
            // Copied so the callbacks below run outside the lock over a stable list.
            updatedCallbacks = listeners.values.toList()
        }

        updatedCallbacks.forEach { invoke ->
            invoke(response.sessionId, sequence)
        }
    }

    fun registerMappedIds(sessionId: String, messages: List<ChatMessage>) {
        synchronized(this) {
            messages.forEach { message ->
                val timeline = message.timeline ?: return@forEach
                val turnId = timeline.turnId ?: return@forEach
                timeline.deleteSources.forEach { source ->
                    if (source.resolvedOwnership) {
                        sessionIdMappings
                            .getOrPut(sessionId) { linkedMapOf() }
                            .set(source.messageId, turnId)
                    }
                }
            }
        }
    }

    fun completeSession(sessionId: String, messages: List<ChatMessage>) {
        synchronized(this) {
            val currentIds = sessionInternalIds.getOrPut(sessionId) { linkedSetOf() }
            val previousIds = previousIdsBySession.remove(sessionId).orEmpty()
            // Keys in the snapshot but missing from collectMessageKeys of the fresh messages count
            // as deleted; e.g. previous {a,b,c} minus current {a} tombstones b and c.
            val removedIds = previousIds - messages.collectMessageKeys()
            currentIds += removedIds
            // Without a prior recordResponse the snapshot is empty and nothing is added, but the
            // session still leaves pending.
            pendingSessions.remove(sessionId)
            publishState()
        }
    }

    fun sequence(session: String): Long {
        return synchronized(this) {
            // Returns 0 until the session's first recordResponse.
            sessionSequences[session] ?: 0L
        }
    }

    @Synchronized
    fun filterMessages(
        session: String,
        messages: List<ChatMessage>,
    ): List<ChatMessage> {
        val tombstones: Set<String> = sessionInternalIds[session].orEmpty()
        // When nothing is tombstoned or mapped, the same list instance is returned.
        if (tombstones.isEmpty() && sessionIdMappings[session].isNullOrEmpty()) return messages
        // A message is dropped if its id, any sub-message id or any timeline source id is
        // tombstoned.
        return messages
            .filterNot { message ->
                message.id in tombstones ||
                    message.subMessages.any { it.id in tombstones } ||
                    message.timeline?.sourceIds.orEmpty().any { it in tombstones }
            }
            .map { message ->
                val timeline = message.timeline ?: return@map message
                val deleteSources = timeline.deleteSources.map { source ->
                    val remoteId = sessionIdMappings[session]?.get(source.messageId)
                    // A source gains resolvedOwnership when its mapped turnId equals this
                    // timeline's turnId; all other sources stay as they are.
                    if (!source.resolvedOwnership && timeline.turnId != null && remoteId == timeline.turnId) {
                        source.copy(resolvedOwnership = true)
                    } else {
                        source
                    }
                }
                // Unchanged sources keep the original message object; only messages with changed
                // sources are copied.
                if (deleteSources == timeline.deleteSources) {
                    message
                } else {
                    message.copy(
                        timeline = timeline.copy(
                            deleteSources = deleteSources,
                        ),
                    )
                }
            }
    }

    /**
     * Returns true when any message id carried by the event was deleted in the session.
     */
    @Synchronized
    fun eventAffectsSession(
        event: ChatEvent,
        session: String,
    ): Boolean {
        // Each event type gives the message ids it carries; unknown types give none, and null ids
        // are dropped.
        val candidateIds = when (event) {
            is ChatReadyState -> listOf(event.requestMessageId, event.messageId)
            is MessageStartEvent -> listOf(event.messageId, event.parentId)
            is Thinking -> listOf(event.messageId, event.parentId)
            is ChatMessageChunk -> listOf(event.messageId)
            is MessageToolCalls -> listOf(event.messageId)
            is MessageToolCallDelta -> listOf(event.messageId)
            is MessageFinish -> listOf(event.messageId)
            is ChatFinishState -> listOf(event.messageId)
            is ToolStart -> listOf(event.messageId, event.parentId)
            is ToolFinish -> listOf(event.messageId, event.parentId)
            is RiskyMessage -> listOf(event.messageId)
            is DurableAgentStart -> listOf(event.assistantMessageId)
            is BrowserUseStart -> listOf(event.requestMessageId, event.assistantMessageId)
            is AgentSubagentFinished -> listOf(event.messageId, event.parentId, event.summaryAssistantMessageId)
            is MessageEditApplied -> listOf(event.deletedFromMessageId, event.message.id)
            is ParallelModelFinished -> listOf(event.messageId)
            is ParallelInsight -> listOf(event.messageId)
            else -> emptyList()
        }.filterNotNull()
        // An event with no ids never matches; otherwise one tombstoned id is enough.
        return candidateIds
            .isNotEmpty() && candidateIds.any { messageId ->
            messageId in sessionInternalIds[session].orEmpty()
        }
    }
}
