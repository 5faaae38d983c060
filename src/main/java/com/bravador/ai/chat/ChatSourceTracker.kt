/*
 * Collects deduplicated favicon requests for the sources in a chat's assistant messages. Each
 * message is parsed once, and the result is reused while the same message stays in the list.
 * Messages still being generated, and the latest assistant message while a reply is pending, are
 * counted as skipped. Each call returns the requests in first-seen order with counts of examined,
 * cached, parsed and skipped messages. It also drops cache entries for messages that are no longer
 * present.
 */
package com.bravador.ai.chat

internal class ChatSourceTracker {

    private data class Entry(
        val sourceMessage: ChatMessage,
        val requests: List<ChatSourceFaviconRequest>,
    )

    private val requestsOf: (ChatMessage) -> List<ChatSourceFaviconRequest> = { message ->
        ChatSourceFavicons.requestsForMessage(message)
    }

    /**
     * An entry is reused only when its stored message equals the current one, so a changed message
     * under the same key is parsed again.
     */
    private val entriesByContent = linkedMapOf<String, Entry>()

    fun collectSources(
        messages: List<ChatMessage>,
        hasPendingAssistantReply: Boolean,
    ): ChatLatexPremeasureSnapshot {
        val requests = linkedSetOf<ChatSourceFaviconRequest>()
        val liveAssistantKeys = hashSetOf<String>()
        // When no reply is pending, this key never matters, because the skip check below tests
        // hasPendingAssistantReply first.
        val latestAssistantContentKey = if (hasPendingAssistantReply) {
            messages.lastOrNull { it.role == ChatMessageRole.Assistant }
                ?.stableAssistantContentKey()
                .orEmpty()
        } else {
            ""
        }
        var examined = 0
        var cacheHits = 0
        var parsed = 0
        var skipped = 0

        for (message in messages) {
            if (message.role != ChatMessageRole.Assistant) continue
            examined++
            val contentKey = message.stableAssistantContentKey()
            // The key is recorded before the skip check, so a skipped message keeps its cached
            // entry alive.
            liveAssistantKeys += contentKey

            // Messages still being written are not parsed yet.
            val shouldSkipParsing = message.generating ||
                (hasPendingAssistantReply && contentKey == latestAssistantContentKey)
            if (shouldSkipParsing) {
                skipped++
                continue
            }

            val cachedEntry = entriesByContent[contentKey]
            val cachedRequests = if (cachedEntry != null && cachedEntry.sourceMessage == message) {
                cacheHits++
                cachedEntry.requests
            } else {
                parsed++
                val parsedRequests = requestsOf(message)
                entriesByContent[contentKey] = Entry(
                    sourceMessage = message,
                    requests = parsedRequests,
                )
                parsedRequests
            }
            requests += cachedRequests
        }

        // For example, if entries for assistant messages A and B are cached and only B remains,
        // A's entry is removed.
        entriesByContent.keys.retainAll(liveAssistantKeys)
        return ChatLatexPremeasureSnapshot(
            requests = requests.toList(),
            examined = examined,
            cacheHits = cacheHits,
            parsed = parsed,
            skipped = skipped,
        )
    }

    private fun ChatMessage.stableAssistantContentKey(): String {
        // Uses the first of stableListKey, id and localId that is neither null nor blank.
        return listOf(stableListKey, id, localId)
            .firstOrNull { !it.isNullOrBlank() }
            .orEmpty()
    }
}
