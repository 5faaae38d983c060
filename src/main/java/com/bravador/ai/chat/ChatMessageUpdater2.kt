/*
 * Acts as an update function handed to ChatController. A STATE instance transforms a whole
 * ChatState, and while doing so it builds a MSG_FROM_STATE instance that ensureAssistantMessage
 * applies to a ChatMessage. The message pass picks or creates the text sub message that the
 * streamed content belongs to. It then recomputes the message's id, parent id, model name and
 * generating flag. Fields a kind does not use stay null, and the !! reads rely on the constructor
 * that set that kind.
 */
package com.bravador.ai.chat

import com.bravador.ai.chat.multichat.MultiChatModels

/**
 * Updates the streamed assistant message: kind [STATE] rewrites the messages of a [ChatState],
 * kind [MSG_FROM_STATE] rewrites a single [ChatMessage] of that state.
 */
class ChatMessageUpdater2 private constructor(
    private val kind: Int,
    private val controller: ChatController?,
    private val key: String?,
    private val activeRequests: Map<String, Any?>?,
    private val content: String?,
    private val status: ChatMessageStatus?,
    private val toolCallId: String?,
    private val keepLast: Boolean,
    private val state: ChatState?,
    private val extra: String?,
) : (Any?) -> Any? {

    /**
     * State-level form. contentStripped is kept in extra and later becomes the request id of the
     * per-message updater.
     */
    constructor(
        controller: ChatController,
        key: String?,
        content: String?,
        toolCallId: String?,
        contentStripped: String?,
        status: ChatMessageStatus?,
        keepLast: Boolean,
    ) : this(
        kind = STATE,
        controller = controller,
        key = key,
        activeRequests = null,
        content = content,
        status = status,
        toolCallId = toolCallId,
        keepLast = keepLast,
        state = null,
        extra = contentStripped,
    )

    /**
     * Message-level form. The controller argument is dropped and stored as null, since only the
     * state pass reads it.
     */
    constructor(
        controller: ChatController,
        requestId: String?,
        activeRequests: Map<String, Any?>,
        content: String?,
        status: ChatMessageStatus?,
        toolCallId: String?,
        keepLast: Boolean,
        state: ChatState,
    ) : this(
        kind = MSG_FROM_STATE,
        controller = null,
        key = requestId,
        activeRequests = activeRequests,
        content = content,
        status = status,
        toolCallId = toolCallId,
        keepLast = keepLast,
        state = state,
        extra = null,
    )

    /**
     * The argument is cast by kind, so passing a ChatMessage to a STATE updater, or the reverse,
     * throws ClassCastException.
     */
    override fun invoke(msg: Any?): Any? = when (kind) {
        STATE -> updateState(msg as ChatState)
        else -> updateMessage(msg as ChatMessage)
    }

    /**
     * Requests come from activeRequests2 under key, or an empty map when that entry is missing or
     * null. The nested updater receives the current state for its isGenerating check.
     */
    private fun updateState(current: ChatState): ChatState {
        val controller = controller!!
        @Suppress("UNCHECKED_CAST")
        val requests = controller.activeRequests2[key] as Map<String, Any?>? ?: emptyMap()
        return current.copy(
            messages = ChatController.ensureAssistantMessage(
                current.messages,
                content,
                toolCallId,
                ChatMessageUpdater2(controller, extra, requests, content, status, toolCallId, keepLast, current),
            ),
        )
    }

    private fun updateMessage(msg: ChatMessage): ChatMessage {
        val activeRequests = activeRequests!!
        val requestId = key
        // The message is returned untouched when it is not selectable for this request, or when
        // non-blank content already counts as finished text in it.
        if (!ChatController.isSelectableModel(msg, requestId, activeRequests)) return msg
        if (!content.isNullOrBlank() && ChatController.hasFinishedText(content, msg)) return msg

        val resolved = buildBase(msg, content, requestId, activeRequests, status, toolCallId)

        val resolvedParentId = resolved.parentId
        val resolvedId = resolved.id
        val noRenderable = resolved.hasNoRenderableContent()
        // Example: a message that has renderable content and receives content "c1" gets id "c1".
        // With no renderable content, or with null content, the resolved id stays.
        val subId = if (noRenderable || content == null) resolvedId else content
        // The two ids swap priority. Without renderable content an existing parent id wins over
        // toolCallId; otherwise toolCallId wins whenever it is non-null.
        val newParent = if (noRenderable) resolvedParentId ?: toolCallId else toolCallId ?: resolvedParentId
        // Generating stays on when keepLast is set or the state is generating. Otherwise, with no
        // renderable content it follows the message's own flag and any running text sub message,
        // and with renderable content it follows the incoming status.
        val anyRendering = if (noRenderable) {
            val forced = keepLast || state!!.isGenerating || msg.generating
            val subs = resolved.subMessages
            val any = subs.any {
                it.type == ChatSubMessageType.Text && ChatController.isActivelyRunning(it.status)
            }
            val nextGenerating = forced || any
            nextGenerating
        } else {
            val nextGenerating = keepLast || state!!.isGenerating || ChatController.isActivelyRunning(status)
            nextGenerating
        }
        return resolved.copy(
            id = subId,
            parentId = newParent,
            modelName = requestId ?: resolved.modelName,
            generating = anyRendering,
        )
    }

    private fun buildBase(
        msg: ChatMessage,
        content: String?,
        requestId: String?,
        activeRequests: Map<String, Any?>,
        status: ChatMessageStatus?,
        toolCallId: String?,
    ): ChatMessage {
        val subMessages = msg.subMessages

        // With no request id and a finished status, a message holding two or more text sub
        // messages has each in-progress text sub marked finished. Each of them takes content as
        // its id when content is given, and nothing else changes.
        if ((requestId == null || requestId.isBlank()) && status == ChatMessageStatus.Finished) {
            val textCount = subMessages.count { it.type == ChatSubMessageType.Text }
            if (textCount > 1) {
                val mapped = subMessages.map { sub ->
                    if (sub.type == ChatSubMessageType.Text &&
                        ChatController.isInProgress(sub.status)
                    ) {
                        sub.copy(id = content ?: sub.id, status = status)
                    } else {
                        sub
                    }
                }
                return msg.copy(subMessages = mapped)
            }
        }

        // A message with no sub messages gets a single text sub message; without content, its id
        // is made unique from System.nanoTime.
        if (subMessages.isEmpty()) {
            return msg.copy(
                subMessages = listOf(
                    ChatSubMessage(
                        id = content ?: "sub_${System.nanoTime()}",
                        type = ChatSubMessageType.Text,
                        status = status,
                        modelName = requestId,
                    ),
                ),
            )
        }

        // A tool sub message for this call already exists, so no text sub message is reused for it.
        val hasTool = !toolCallId.isNullOrBlank() &&
            subMessages.any { it.type == ChatSubMessageType.Tool && it.id == toolCallId }
        // A text sub matched by content or request comes first. Failing that, a replaceable one is
        // looked up, unless a tool sub for toolCallId already exists.
        var index = ChatController.findMatchingTextIndex(subMessages, content, requestId, activeRequests)
        if (index < 0) {
            index = if (hasTool) -1 else ChatController.findReplaceIndex(subMessages, requestId, activeRequests)
        }
        return if (index >= 0) {
            val sub = subMessages[index]
            val name = ChatController.uniqueSkillName(msg, content, index) ?: sub.id
            val updated = subMessages.mapIndexed { i, it ->
                if (i == index) {
                    it.copy(
                        id = name,
                        status = status,
                        modelName = MultiChatModels.chooseModelName(it.modelName, requestId, activeRequests),
                    )
                } else it
            }
            msg.copy(subMessages = updated)
        } else {
            // Nothing is appended when the message already renders and has an empty sub message;
            // otherwise a new text sub is added at the end.
            if (!msg.hasNoRenderableContent()) {
                val any = subMessages.any { ChatController.isEmptySubMessage(it) }
                if (any) return msg
            }
            msg.copy(
                subMessages = subMessages + ChatSubMessage(
                    id = content ?: "sub_${System.nanoTime()}",
                    type = ChatSubMessageType.Text,
                    status = status,
                    modelName = requestId,
                ),
            )
        }
    }

    /**
     * Kind tags set by the two public constructors.
     */
    companion object {
        private const val STATE = 0
        private const val MSG_FROM_STATE = 1
    }
}
