/*
 * Defers work until invoked: it stores six untyped values and a kind, then casts them as that kind
 * requires. Kinds 0 and 1 delegate to other helpers, kinds 2 to 5 return a single chatV3 log line,
 * and any other kind handles the composer plus-button tap. The secondary constructors reorder
 * their arguments into the slots the matching kind reads. Counters held in IntRef or ObjectRef are
 * read at invoke time, so a line reports their values when it is built. Identifiers in the log
 * lines are cut to their last eight characters.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.bravador.ai.analyze.AnalyzeTracker
import java.net.HttpURLConnection
import kotlin.jvm.internal.Ref.IntRef
import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.serialization.json.JsonObject

/**
 * Lazily evaluated action; [kind] selects what runs and how the captured values are read.
 * Kinds 2 to 5 build chat room diagnostic log lines.
 */
class ChatDiagnosticsMessage(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val sixth: Any?,
    val kind: Int,
) : Function0<Any?> {

    /**
     * The api argument is not stored. The rest fill the first to sixth slots in order and set kind
     * 5, matching what kind 5 reads back.
     */
    constructor(
        traceId: String,
        api: ChatApi,
        roomId: String,
        message: ChatMessage?,
        event: ChatRoomEvent,
        payload: JsonObject?,
        chunkPayload: JsonObject?,
    ) : this(traceId, roomId, message, event, payload, chunkPayload, 5)

    /**
     * The element goes to the sixth slot and the measured and pending lists move to the fourth and
     * fifth, and kind 0 casts them back into their original order.
     */
    constructor(
        text: String,
        helper: FailureLogMessageHelper,
        items: List<*>,
        element: LatexElement,
        measuredItems: List<*>,
        pendingItems: List<*>,
    ) : this(text, helper, items, measuredItems, pendingItems, element, 0)

    override fun invoke(): Any? {
        // Text used in place of an absent identifier in the log lines.
        val emptySheet = "none"
        when (kind) {
            // Returns whatever buildRequestsCollectedMessage returns for the unpacked values.
            0 -> return ChatLatexPremeasureReadyLambda.buildRequestsCollectedMessage(
                first as String,
                second as FailureLogMessageHelper,
                third as List<*>,
                sixth as LatexElement,
                fourth as List<*>,
                fifth as List<*>,
            )
            // The six slots are passed as MutableStates in slot order, and that call's result is
            // returned.
            1 -> return ChatScreenLambda.syncSpokenTextAndReset(
                first as MutableState<*>,
                second as MutableState<*>,
                third as MutableState<*>,
                fourth as MutableState<*>,
                fifth as MutableState<*>,
                sixth as MutableState<*>,
            )
            2 -> {
                // Kind 2 does not read the second slot.
                val traceId = first as String
                val roomId = third as String
                val runId = fourth as String
                val eventCount = fifth as IntRef
                val error = sixth as Exception
                // takeLast(8) keeps the final eight characters, and shorter strings pass through
                // whole, so "abc" stays "abc".
                val roomIdSuffix = roomId.takeLast(8)
                val runIdSuffix = runId.takeLast(8)
                // The event count is read now, so the log shows the count at invoke time, not the
                // count when this object was made.
                val eventCountValue = eventCount.element
                // Only the exception's class name is logged, not its message.
                val errorType = error.javaClass.simpleName
                return buildString {
                    append("chatV3 join exception traceId=")
                    append(traceId)
                    append(" roomIdSuffix=")
                    append(roomIdSuffix)
                    append(" runIdSuffix=")
                    append(runIdSuffix)
                    append(" eventCount=")
                    append(eventCountValue)
                    append(" errorType=")
                    append(errorType)
                }
            }
            3 -> {
                val traceId = first as String
                val target = second as String
                // Kind 3 does not read the third slot.
                val connection = fourth as HttpURLConnection
                val roomId = fifth as String
                val lastEventId = sixth as String?
                val urlValue = ChatApi.redactedUrl(connection.url)
                val roomIdSuffix = roomId.takeLast(8)
                // A null last event id is logged as "none".
                val lastEventIdSuffix = lastEventId?.takeLast(8) ?: emptySheet
                return buildString {
                    append("chatV3 room sseEndpoint traceId=")
                    append(traceId)
                    append(" interface=room_join target=")
                    append(target)
                    append(" url=")
                    append(urlValue)
                    append(" accept=text/event-stream roomIdSuffix=")
                    append(roomIdSuffix)
                    append(" lastEventIdSuffix=")
                    append(lastEventIdSuffix)
                }
            }
            4 -> {
                val traceId = first as String
                // Kind 4 does not read the second slot.
                val roomId = third as String
                val heartbeatCount = fourth as IntRef
                val eventCount = fifth as IntRef
                val lastEventId = sixth as ObjectRef<*>
                val roomIdSuffix = roomId.takeLast(8)
                val heartbeatCountValue = heartbeatCount.element
                val eventCountValue = eventCount.element
                // The ObjectRef is read at invoke time and cast to a nullable String, and null is
                // logged as "none".
                val lastEventIdValue = lastEventId.element as String?
                val lastEventIdSuffix = lastEventIdValue?.takeLast(8) ?: emptySheet
                return buildString {
                    append("chatV3 room heartbeat traceId=")
                    append(traceId)
                    append(" stream=room_subscribe roomIdSuffix=")
                    append(roomIdSuffix)
                    append(" count=")
                    append(heartbeatCountValue)
                    append(" eventCount=")
                    append(eventCountValue)
                    append(" lastEventIdSuffix=")
                    append(lastEventIdSuffix)
                }
            }
            5 -> {
                val traceId = first as String
                val roomId = second as String
                val message = third as ChatMessage?
                val payload = (fourth as ChatRoomEvent).payload
                val messagePayload = fifth as JsonObject?
                val chunkPayload = sixth as JsonObject?
                val roomIdSuffix = roomId.takeLast(8)
                // Uses the parsed message's id when there is a message, otherwise the "message_id"
                // string from the event payload.
                val messageId = message?.id ?: ChatMessageUtils4.getStringValue("message_id", payload)
                val messageIdSuffix = messageId?.takeLast(8) ?: emptySheet
                val clientMessageId = ChatMessageUtils4.getStringValue("client_message_id", payload)
                val clientMessageIdSuffix = clientMessageId?.takeLast(8) ?: emptySheet
                // Without a message payload the flag is logged as false.
                val provisional = messagePayload?.let { ChatApi.readBooleanFlag("provisional", it) } ?: false
                // The length, HTML length and reference counts fall back to 0 when there is no
                // message.
                val contentLength = message?.content?.length ?: 0
                val htmlLength = message?.htmlContent?.length ?: 0
                val referenceCount = message?.references?.size ?: 0
                val hasDisplayContent = message != null && ChatApi.hasContent(message)
                // Shows at most 12 keys. With 15 keys the output is "[k1, ..., k12, ...]", and a
                // null payload logs an empty string.
                val payloadKeys = messagePayload?.keys?.toList()?.joinToString(prefix = "[", postfix = "]", limit = 12) ?: ""
                return buildString {
                    append("chatV3 room userMessage payload traceId=")
                    append(traceId)
                    append(" roomIdSuffix=")
                    append(roomIdSuffix)
                    append(" messageIdSuffix=")
                    append(messageIdSuffix)
                    append(" clientMessageIdSuffix=")
                    append(clientMessageIdSuffix)
                    append(" provisional=")
                    append(provisional)
                    append(" contentLength=")
                    append(contentLength)
                    append(" htmlLength=")
                    append(htmlLength)
                    append(" referenceCount=")
                    append(referenceCount)
                    append(" hasDisplayContent=")
                    append(hasDisplayContent)
                    append(" payloadKeys=")
                    append(payloadKeys)
                    append(" chunkPayloadKeys=")
                    // The chunk payload keys use the same 12-key limit and empty fallback.
                    append(chunkPayload?.keys?.toList()?.joinToString(prefix = "[", postfix = "]", limit = 12) ?: "")
                }
            }
            else -> {
                // Any kind not handled above runs the plus-button action: record the click,
                // dismiss the keyboard, then toggle the sheet.
                val focusManager = first as FocusManager
                val keyboardController = second as SoftwareKeyboardController?
                val sheetState = sixth as MutableState<ChatComposerPlusSheetState>
                // The click is recorded on every tap, before the keyboard is dismissed.
                AnalyzeTracker.trackChatPlusClicked()
                ChatComposables2.dismissComposerKeyboard(
                    focusManager,
                    keyboardController,
                    third as MutableState<*>,
                    fourth as MutableState<*>,
                    fifth as MutableState<*>,
                    ChatComposerKeyboardDismissReason.AttachmentMenu,
                )
                // Toggle the attachment sheet: close it when open, otherwise open a new one.
                val previous = sheetState.value
                // An open sheet is replaced with ChatComposerHelper.emptyPlusSheetState. A closed
                // one becomes a new ChatComposerPlusSheetState(6).
                sheetState.value = if (previous.isOpen) ChatComposerHelper.emptyPlusSheetState else ChatComposerPlusSheetState(6)
                return Unit
            }
        }
    }
}
