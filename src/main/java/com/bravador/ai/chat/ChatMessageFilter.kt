/*
 * Holds checks and helpers for chat messages and their raw JSON. These cover grouping tests on
 * timelines, tests for parallel-reply markers and finished assistant replies, and lenient metadata
 * parsing. findPreviousRequestId builds on the marker and reply checks, merges and groups the
 * history, and returns a fork target only when the context's sources match. resolveRootId walks
 * parent links through a map of JSON objects using getStringField and fills a cache owned by the
 * caller. The shared Json parser ignores unknown keys and accepts lenient input.
 */
package com.bravador.ai.chat

import java.util.Locale
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull

object ChatMessageFilter {
    val metadataParser: Json = Json { ignoreUnknownKeys = true; isLenient = true }

    // Two entries share a group unless the current one starts a new execution segment
    // or both carry differing turn ids.
    fun isSameGroup(
        previous: ChatMessageTimeline?,
        current: ChatMessageTimeline?
    ): Boolean {
        // A null previous or a null current counts as the same group; only a segment start on
        // current forces a split. Example: turn ids t1 and t2 with no segment start give false.
        return if (current != null && current.startsExecutionSegment) false else {
            previous == null || current == null || previous.turnId == current.turnId
        }
    }

    /**
     * Returns null unless every gate holds: no history message carries a parallel marker, the
     * message is a finished assistant reply, the context is owned by this message id, nothing is
     * generating, and the context has a fork target. The first grouped history entry that shares
     * any source id supplies the candidate.
     */
    internal fun findPreviousRequestId(
        message: ChatMessage,
        history: List<ChatMessage>,
        context: ChatParticipant
    ): String? {
        val targetId = context.forkTargetId
        val recoveredHistory = hasNoVisibleHistory(history)
        return if (recoveredHistory && isCompletedAssistantReply(message) && context.ownerId == message.id && !context.isGenerating && targetId != null) {
            val expectedSources = context.sourceIds.toSet()
            val historyGroup = ChatMessageStatusUtils.mergedMessages(history)
            val groupedHistory = ChatMessageGrouper.groupMessages(historyGroup)
            val matchingSourceGroup = groupedHistory.filter { historyMessage ->
                historyMessage.sourceIds.any { sourceId -> sourceId in expectedSources }
            }.firstOrNull()
            val parsedParallelResponse = matchingSourceGroup?.forkTargetId?.let { sourceId ->
                if (!context.requiresExactSources || expectedSources == matchingSourceGroup.sourceIds.toSet() && targetId == sourceId) {
                    sourceId
                } else null
            }
            parsedParallelResponse
        } else null
    }

    fun isCompletedAssistantReply(message: ChatMessage): Boolean {
        val timeline = message.timeline
        // Requires an assistant role, no generation or pending transcription, no parallel marker
        // and a view that is not suppressed. With a timeline it then needs a fork target; without
        // one, the message must not be risky and isLocalId must accept its id.
        val parsedParallelResponse = message.role === ChatMessageRole.Assistant && !message.generating && !message.isVoiceTranscriptionPending && !hasNoRenderableContent(message) && !ChatMessageViewResolver.resolve(message).isSuppressed && if (timeline != null) timeline.forkTargetId != null else !message.isRisky && isLocalId(message.id)
        return parsedParallelResponse
    }

    // True when the message carries any parallel-reply marker.
    fun hasNoRenderableContent(message: ChatMessage): Boolean {
        val timeline = message.timeline
        // Checks run in this order: the timeline flag, the is_parallel metadata flag, parallel ids
        // or two or more selected models, then the sub-messages; any hit returns true. An
        // is_parallel value that is not a boolean counts as absent.
        if (timeline == null || !timeline.isParallelReply) {
            val isParallel = parseMetadata(message.metadata)["is_parallel"] as? JsonPrimitive
            if (isParallel == null || isParallel.booleanOrNull != true) {
                if (message.parallelGroupId.isNullOrBlank() && message.selectedParallelMessageId.isNullOrBlank() && message.selectedModels.size < 2) {
                    return message.subMessages.any { stream ->
                        stream.parallelChainId != null || stream.parallelSubType != null
                    }
                }
            }
        }
        return true
    }

    // Two messages share a timeline when their turn ids match and the later one starts no new execution segment.
    fun hasSameTimeline(previous: ChatMessageTimeline?, current: ChatMessageTimeline?): Boolean =
        current?.startsExecutionSegment != true && previous?.turnId == current?.turnId

    /** [value] as a URI (its scheme, host and path), or null when there is no address. */
    fun parseUriOrNull(value: String?): android.net.Uri? = value?.takeIf { it.isNotBlank() }?.let(android.net.Uri::parse)

    /** The path with a leading slash: "entertainment" and "/entertainment" both give "/entertainment", null gives "/". */
    fun ensureLeadingSlash(path: String?): String = path.orEmpty().let { if (it.startsWith("/")) it else "/$it" }

    /** [value] as a quoted, escaped JSON string, safe to put into a script. */
    fun quoteJsonString(value: String): String = "\"" + value.jsonEscaped() + "\""

    // True for non-blank ids that carry none of the client-side prefixes.
    fun isLocalId(id: String): Boolean {
        // A blank id gives false, and the prefix test is case-sensitive.
        return id.isNotBlank() && listOf("local_", "history_", "parallel_", "pending_").none { prefix -> id.startsWith(prefix) }
    }

    fun hasNoVisibleHistory(history: List<ChatMessage>): Boolean {
        // An empty history gives true.
        return history.none { stream ->
            hasNoRenderableContent(stream)
        }
    }

    fun parseMetadata(metadata: String?): JsonObject {
        // Null, empty or malformed input, and JSON that is not an object, all give an empty object
        // instead of throwing.
        val result = runCatching {
            metadataParser.parseToJsonElement(metadata.orEmpty()) as? JsonObject
        }.getOrNull() ?: JsonObject(emptyMap())
        return result
    }

    fun extractMetadata(json: JsonObject): JsonObject {
        // "metadatas" wins when both keys exist. An object is used as is, and a string is parsed
        // as JSON. A JSON null or any other value gives an empty object.
        val raw = json["metadatas"] ?: json["metadata"]
        return raw as? JsonObject ?: parseMetadata((raw as? JsonPrimitive)?.contentOrNull)
    }

    fun getStringField(
        key: String,
        jsonObject: JsonObject
    ): String? {
        // Non-string primitives come back as their text, so a number 5 gives "5". Blank text, JSON
        // null, objects and arrays give null.
        val value = (jsonObject[key] as? JsonPrimitive)?.contentOrNull
        return if (value != null && !value.isBlank()) value else null
    }

    // Walks parent links up to the nearest user message, caching the result for every visited id.
    fun resolveRootId(
        cache: LinkedHashMap<String, String?>,
        jsonObjectById: Map<String, JsonObject>,
        id: String?
    ): String? {
        // result starts as id, so an id that is itself a user message, or is missing from the map,
        // is returned unchanged. Example: A (assistant, parent B) and B (user). Visiting A sets
        // currentId and result to B; B is a user, so the walk stops, and both A and B are cached
        // as B.
        var currentId = id
        var result = id
        val visited = LinkedHashSet<String>()
        while (currentId != null) {
            // A repeated id means a parent cycle, and the whole walk then resolves to null.
            if (!visited.add(currentId)) {
                result = null
                break
            }
            if (cache.containsKey(currentId)) {
                // A cached answer ends the walk, and the ids visited so far take that same answer.
                result = cache[currentId]
                break
            }
            // A parent id absent from the map stops the walk with that id as the result.
            val node = jsonObjectById[currentId] ?: break
            val role = getStringField("role", node)?.lowercase(Locale.ROOT)
            if (role == "user") {
                break
            }
            currentId = getStringField("parent_id", node)
            result = currentId
        }
        // Every id on the path, including the user message where the walk stopped, maps to the
        // same result. A null id visits nothing and caches nothing.
        visited.forEach { visitedId ->
            cache[visitedId] = result
        }
        return result
    }

    /**
     * Only markdown segments count, and even then tool and status tones are excluded.
     */
    fun isDisplayable(stateMap: ChatMessageBodySegment): Boolean =
        stateMap.rendersMarkdown &&
            stateMap.tone != ChatMessageBodyTone.Tool &&
            stateMap.tone != ChatMessageBodyTone.Status
}
