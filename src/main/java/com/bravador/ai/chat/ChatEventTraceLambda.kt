/*
 * Packs two unrelated callbacks into one no-argument function object whose invoke branches on a
 * mode fixed by the chosen constructor. The first public constructor sets mode 0 and stores a room
 * event plus up to four JSON objects; invoking it returns one log line of ids and metadata. The
 * second sets mode 1 and stores a WebView, a login flag and preview values; invoking it routes the
 * URL held in traceId and returns Unit. The private fields carry different types per mode, so
 * invoke's casts hold only for values set by the matching constructor.
 */
package com.bravador.ai.chat

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.referral.CouponReferralWebPreview
import com.bravador.ai.webview.IntentFallbackParser
import kotlinx.serialization.json.JsonObject

/**
 * Mode 0 builds a trace line describing a chat room event; mode 1 handles a URL opened from a web preview.
 */
class ChatEventTraceLambda private constructor(
    private val mode: Int,
    private val traceId: String,
    private val stream: String,
    private val subject: Any,
    private val duplicate: Boolean,
    private val fallbackRoomId: String,
    private val primaryState: Any?,
    private val secondaryState: Any?,
    private val extras: Any?,
    private val selectedModelState: Any?,
) : () -> Any? {

    /**
     * Mode 0: primaryState is the required event payload, while the message, chunk and
     * input-message objects may be null.
     */
    constructor(
        traceId: String,
        stream: String,
        subject: ChatRoomEvent,
        duplicate: Boolean,
        chatApi: ChatApi,
        fallbackRoomId: String,
        primaryState: JsonObject,
        secondaryState: JsonObject?,
        extras: JsonObject?,
        selectedModelState: JsonObject?,
    ) : this(
        0,
        traceId,
        stream,
        subject,
        duplicate,
        fallbackRoomId,
        primaryState,
        secondaryState,
        extras,
        selectedModelState,
    )

    /**
     * Mode 1: traceId carries the URL to route, extras goes on to chatV3BusinessErrorCtaUrl, and
     * selectedModelState must hold a no-argument function used as the last fallback.
     */
    constructor(
        subject: WebView,
        traceId: String,
        primaryState: MutableState<Boolean>,
        secondaryState: CouponReferralWebPreview,
        extras: Map<String, Any?>,
        duplicate: Boolean,
        stream: String,
        fallbackRoomId: String,
        selectedModelState: State<*>,
    ) : this(
        1,
        traceId,
        stream,
        subject,
        duplicate,
        fallbackRoomId,
        primaryState,
        secondaryState,
        extras,
        selectedModelState,
    )

    /**
     * Mode 0 yields the trace string; any other mode takes the URL branch.
     */
    override fun invoke(): Any? = when (mode) {
        0 -> {
            val event = subject as ChatRoomEvent
            val payload = primaryState as JsonObject
            // Each lookup on an optional object is skipped when it is null, so that object's
            // fields drop out of the precedence chains.
            val message = secondaryState as JsonObject?
            val chunk = extras as JsonObject?
            val inputMessage = selectedModelState as JsonObject?
            val runId = firstNonNull(
                eventString("run_id", payload),
                message?.let { eventString("run_id", it) },
            )
            // Candidates are listed in precedence order, payload first, then message, then chunk;
            // runId above has no chunk candidate.
            val messageId = firstNonNull(
                eventString("message_id", payload),
                message?.let { eventString("message_id", it) },
                chunk?.let { eventString("message_id", it) },
            )
            val id = firstNonNull(
                eventString("id", payload),
                message?.let { eventString("id", it) },
                chunk?.let { eventString("id", it) },
            )
            val requestMessageId = firstNonNull(
                eventString("request_message_id", payload),
                message?.let { eventString("request_message_id", it) },
                chunk?.let { eventString("request_message_id", it) },
            )
            val clientMessageId = firstNonNull(
                eventString("client_message_id", payload),
                message?.let { eventString("client_message_id", it) },
                chunk?.let { eventString("client_message_id", it) },
            )
            val parentId = firstNonNull(
                eventString("parent_id", payload),
                message?.let { eventString("parent_id", it) },
                chunk?.let { eventString("parent_id", it) },
            )
            // The placeholder id is read from the payload alone.
            val placeholderMessageId = eventString("placeholder_message_id", payload)
            val toolCallId = firstNonNull(
                eventString("tool_call_id", payload),
                message?.let { eventString("tool_call_id", it) },
                chunk?.let { eventString("tool_call_id", it) },
            )
            // The payload is checked for tool_call_name then tool_name, but message and chunk only
            // for tool_call_name; a missing tool logs as an empty string rather than none.
            val tool = firstNonNull(
                eventString("tool_call_name", payload),
                eventString("tool_name", payload),
                message?.let { eventString("tool_call_name", it) },
                chunk?.let { eventString("tool_call_name", it) },
            ).orEmpty()
            val role = firstNonNull(
                eventString("role", payload),
                message?.let { eventString("role", it) },
                chunk?.let { eventString("role", it) },
            ).orEmpty()
            val status = firstNonNull(
                eventString("status", payload),
                message?.let { eventString("status", it) },
                chunk?.let { eventString("status", it) },
            ).orEmpty()
            // The input message's selected_model is the last fallback, used when no event object
            // has model_name.
            val model = firstNonNull(
                eventString("model_name", payload),
                message?.let { eventString("model_name", it) },
                chunk?.let { eventString("model_name", it) },
                inputMessage?.let { eventString("selected_model", it) },
            ).orEmpty()
            // Only the length of content is logged. Below, ids are cut to their last 8 characters,
            // so "abcdef0123456789" logs as "23456789" and a 5-character id logs whole; absent ids
            // log as none, but the room id falls back to fallbackRoomId and never does. Key lists
            // are sorted and joinToString stops after 16, so 20 keys log 16 names then "...". An
            // absent object logs an empty key list, unlike "[]" for a present but empty one.
            val content = firstNonNull(
                eventString("content", payload),
                eventString("text", payload),
                message?.let { eventString("content", it) },
                chunk?.let { eventString("content", it) },
            )
            "chatV3 room event identity traceId=$traceId stream=$stream type=${event.type} " +
                "duplicate=$duplicate eventIdSuffix=${event.eventId?.takeLast(8) ?: "none"} " +
                "roomIdSuffix=${(event.roomId ?: fallbackRoomId).takeLast(8)} runIdSuffix=${
                    runId?.takeLast(8) ?: "none"
                } messageIdSuffix=${messageId?.takeLast(8) ?: "none"} " +
                "idSuffix=${id?.takeLast(8) ?: "none"} " +
                "requestMessageIdSuffix=${requestMessageId?.takeLast(8) ?: "none"} " +
                "clientMessageIdSuffix=${clientMessageId?.takeLast(8) ?: "none"} " +
                "parentIdSuffix=${parentId?.takeLast(8) ?: "none"} " +
                "placeholderMessageIdSuffix=${placeholderMessageId?.takeLast(8) ?: "none"} " +
                "toolCallIdSuffix=${toolCallId?.takeLast(8) ?: "none"} " +
                "tool=$tool " +
                "role=$role " +
                "status=$status " +
                "model=$model " +
                "contentLength=${content?.length ?: 0} " +
                "deltaLength=${eventString("delta", payload)?.length ?: 0} " +
                "inputContentLength=${inputMessage?.let { eventString("content", it) }?.length ?: 0} " +
                "payloadKeys=${payload.keys.sorted().joinToString(prefix = "[", postfix = "]", limit = 16)} " +
                "messageKeys=${message?.keys?.sorted()?.joinToString(prefix = "[", postfix = "]", limit = 16) ?: ""} " +
                "chunkKeys=${chunk?.keys?.sorted()?.joinToString(prefix = "[", postfix = "]", limit = 16) ?: ""} " +
                "inputKeys=${inputMessage?.keys?.sorted()?.joinToString(prefix = "[", postfix = "]", limit = 16) ?: ""}"
        }
        else -> {
            val webView = subject as WebView
            val showLoginSheet = primaryState as MutableState<Boolean>
            val referral = secondaryState as CouponReferralWebPreview
            val smartRouterEnabled = selectedModelState as State<*>
            val context = webView.context
            // openExternalUrl is tried first with the URL in traceId; the login check runs only
            // when it reports true, otherwise the fallback handling below runs.
            if (openExternalUrl(context, traceId)) {
                // Blank URLs skip the check, and surrounding whitespace is trimmed before the
                // scheme is parsed.
                val url = traceId.trim().takeUnless { it.isBlank() }
                if (url != null) {
                    val scheme = IntentFallbackParser.urlScheme(url)
                    // && binds tighter than ||, so the case-insensitive package test applies only
                    // to the intent scheme, while the other scheme must match exactly.
                    if (scheme != null && (scheme == "imeituan" || scheme == "intent" &&
                            url.contains(";package=com.sankuai.meituan;", ignoreCase = true))
                    ) {
                        AnalyzeTracker.routeEvent(
                            AnalyzeTracker.newEvent(
                                "meituan_coupon",
                                "login",
                                "meituan_coupon_login_opened",
                                mapOf("source" to "web_preview"),
                            ),
                        )
                        // Composables reading this shared state recompose after the write.
                        showLoginSheet.value = true
                    }
                }
            } else {
                // When openExternalUrl reports false, a non-null result here sends the referral
                // preview and stored values to chatV3BusinessErrorCtaUrl.
                val expectedPackage = IntentFallbackParser.getIntentFallbackUrl(traceId)
                // A null result instead invokes the function stored in the State's value; any
                // other value type fails the cast.
                if (expectedPackage != null) {
                    chatV3BusinessErrorCtaUrl(
                        referral,
                        extras as Map<String, Any?>,
                        duplicate,
                        stream,
                        fallbackRoomId,
                        webView,
                        expectedPackage,
                    )
                } else {
                    (smartRouterEnabled.value as () -> Any?).invoke()
                }
            }
            // Every mode 1 path returns Unit, whichever branch ran.
            Unit
        }
    }
}
