/*
 * Maps an integer `kind` to one stateless single-argument function, used as a shared function
 * object. Most kinds cast the argument and forward it to a helper elsewhere, for example a
 * frame-clock update that takes a `Long`. Kind 5 collects LaTeX premeasure requests for a finished
 * assistant message and creates a kind 6 instance to pull plain text from each message item. Kind
 * 22 turns a `ChatEvent` into a short log line, and the logger constructor produces that kind. Any
 * kind without a branch casts its argument to `String` and returns it.
 */
package com.bravador.ai.chat

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import com.bravador.ai.chat.rendering.policy.ChatDisplayEntry
import java.math.BigDecimal
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Job
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

/**
 * Holds no state besides `kind`, so two instances with the same kind behave the same way.
 */
class ChatFunctionDispatcher(@JvmField val kind: Int) : (Any?) -> Any? {
    /**
     * The logger argument is not stored; the result is the kind 22 event summarizer.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(logger: ChatStreamLogger) : this(22)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> ChatCompactModelSheetTapIgnored.onTapIgnored(p1 as Offset)

            1 -> ChatCompactModelSheetTapIgnoredItem.onTapIgnored(p1 as Offset)

            2 -> ChatSubmitStreamJob.referenceLabel(p1 as ChatReferencePayload)

            3 -> ChatInlineTextScopeFrame.wrapLongNanos(p1 as Long)

            4 -> ChatInlineTextScopeFrame.wrapLongTime(p1 as Long)

            5 -> {
                val message = p1 as ChatMessage
                // User messages and messages that are still generating yield no requests.
                if (message.role != ChatMessageRole.Assistant || message.generating) {
                    emptyList<ChatLatexPremeasureRequest>()
                } else {
                    // This substring check is only a quick filter that skips the full parse when a
                    // message has no math delimiters.
                    val hasFormula = message.latexMayContainFormula().any { block ->
                        '$' in block ||
                            "\\(" in block ||
                            "\\[" in block ||
                            "\\begin{" in block ||
                            "\\begin" in block
                    }
                    if (!hasFormula) {
                        emptyList<ChatLatexPremeasureRequest>()
                    } else {
                        // Pipeline: message items, then their texts from kind 6, then code-fence
                        // repair, then markdown blocks, then math parts; `distinct` drops requests
                        // that compare equal.
                        buildMessageItems(message, enterAnimation = false)
                            .asSequence()
                            .flatMap(ChatFunctionDispatcher(6) as (Any?) -> Sequence<String>)
                            .flatMap { text ->
                                val sanitized = LatexSanitizer.fixCodeFences(text)
                                splitMarkdownBlocks(sanitized).asSequence().flatMap { block ->
                                    when (block) {
                                        is MarkdownPart -> {
                                            var maskedLatex = block.text
                                            // Masking is needed only when the text holds a
                                            // backtick or a tilde, because only those can open
                                            // code.
                                            if ('`' in maskedLatex || '~' in maskedLatex) {
                                                // Mask fenced code blocks and inline code so their contents are not scanned for math
                                                val builder = StringBuilder(maskedLatex.length)
                                                // Both states carry across lines: `openFence` for a
                                                // fenced block, and `openTicks` for an inline code
                                                // span left open at the end of a line.
                                                var openFence: CodeFence? = null
                                                var openTicks: Int? = null
                                                var lineStart = 0
                                                while (lineStart < maskedLatex.length) {
                                                    val newline = maskedLatex.indexOf('\n', lineStart)
                                                    // Each line keeps its trailing newline; the last
                                                    // line without one ends at the text length.
                                                    val lineEnd = if (newline == -1) maskedLatex.length else newline + 1
                                                    val line = maskedLatex.substring(lineStart, lineEnd)
                                                    val content = line.trimEnd('\n', '\r')
                                                    lineStart = lineEnd
                                                    val fence = openFence
                                                    if (fence != null) {
                                                        appendMaskedLine(builder, line)
                                                        val indent = content.takeWhile { it == ' ' }.length
                                                        // A fence closes on a line indented at most three
                                                        // spaces that has a run of the same marker at least
                                                        // as long as the opening one and only spaces or tabs
                                                        // after it, so a fence opened with four backticks is
                                                        // not closed by three.
                                                        if (indent <= 3) {
                                                            val rest = content.drop(indent)
                                                            val run = rest.takeWhile { it == fence.marker }.length
                                                            if (run >= fence.length && rest.drop(run).all { it == ' ' || it == '\t' }) {
                                                                openFence = null
                                                            }
                                                        }
                                                    } else if (openTicks == null) {
                                                        val indent = content.takeWhile { it == ' ' }.length
                                                        val opening =
                                                            if (indent > 3) {
                                                                null
                                                            } else {
                                                                val rest = content.drop(indent)
                                                                // An opening needs at least three of the same
                                                                // marker, so a line starting with "``x" goes to
                                                                // inline masking instead.
                                                                rest.firstOrNull()?.takeIf { it == '`' || it == '~' }?.let { marker ->
                                                                    rest.takeWhile { it == marker }.length
                                                                        .takeIf { it >= 3 }
                                                                        ?.let { CodeFence(marker, it) }
                                                                }
                                                            }
                                                        if (opening != null) {
                                                            appendMaskedLine(builder, line)
                                                            openFence = opening
                                                        } else {
                                                            openTicks = maskInlineCode(builder, line, openTicks)
                                                        }
                                                    } else {
                                                        // While an inline span is still open from an earlier
                                                        // line, fence detection is skipped and the line
                                                        // continues that span.
                                                        openTicks = maskInlineCode(builder, line, openTicks)
                                                    }
                                                }
                                                maskedLatex = builder.toString()
                                            }
                                            // Only math parts found in the masked text become
                                            // inline requests, and their source is taken through
                                            // `latexSourceFromMask`.
                                            splitMathWithCallback(maskedLatex, ::latexSourceFromMask).asSequence().flatMap { part ->
                                                when (part) {
                                                    is MathPart -> listOf(ChatLatexPremeasureRequest(part.source, ChatLatexDisplayMode.Inline))
                                                    else -> emptyList<ChatLatexPremeasureRequest>()
                                                }
                                            }
                                        }

                                        is DisplayMathBlock -> sequenceOf(ChatLatexPremeasureRequest(block.source, ChatLatexDisplayMode.Block))
                                    }
                                }
                            }
                            .distinct()
                            .toList()
                    }
                }
            }

            6 -> {
                // Message blocks and thoughts drop blank texts, rich text yields every text as it
                // is, and image, tool and widget blocks yield nothing.
                when (val content = p1 as ChatMessageBlockContent) {
                    is ChatMessageBlock -> content.segmentKeys.asSequence().flatMap { key -> ChatMessageFilter.instance.process(key) }.filter { text -> text.isNotBlank() }

                    is ThoughtProcess -> content.thought.parts.asSequence().mapNotNull { part -> part.text?.takeIf { it.isNotBlank() } }

                    is RichTextBlock -> sequence { yieldAll(content.texts) }

                    is ImageGenerationPart, is ToolBlock, is ShowWidget -> emptySequence<String>()
                }
            }

            7 -> AppWebPreviewOverlayFrame.updateAppWebPreviewClock(p1 as Long)

            8 -> ChatBrowserUseContentFrame.updateBrowserUseClock(p1 as Long)

            9 -> ChatProcessDisclosureHeaderFrame.updateProcessClock(p1 as Long)

            10 -> ChatScreenEntryDescription.describeEntry(p1 as ChatDisplayEntry)

            11 -> ChatScreenFrame.updateProcessClock(p1 as Long)

            12 -> ImageTemplateActionFrame.updateAppWebPreviewClock(p1 as Long)

            13 -> ImageTemplateViewportFrame.updateImageHostedViewportInExpandedPreview(p1 as Long)

            14 -> ImageTemplateActionFollowUpFrame.updateAppWebPreviewClock(p1 as Long)

            15 -> VoiceHoldStartFrame.updateProcessClock(p1 as Long)

            16 -> CameraCaptureFrame.updateAppWebPreviewClock(p1 as Long)

            17 -> ImageReadAccessFrame.updateProcessClock(p1 as Long)

            18 -> {
                val model = p1 as ModelInfo
                // A model is valid only with a non-blank name and a multiplier that is finite and
                // at least zero; a null or NaN multiplier gives false.
                model.displayName.isNotBlank() && model.displayMultiplier?.toDouble()?.let { it.isFinite() && it >= 0.0 } == true
            }

            19 -> {
                p1 as String
                ConcurrentHashMap<ChatRequestMessage, Job>()
            }

            20 -> {
                (p1 as kotlinx.serialization.json.JsonBuilder).apply {
                    ignoreUnknownKeys = true
                    explicitNulls = true
                    encodeDefaults = true
                    coerceInputValues = true
                }
                Unit
            }

            // `openConnection` only creates the connection object; the cast succeeds for http and
            // https URLs, while other schemes return a type that fails it.
            21 -> (p1 as URL).openConnection() as HttpURLConnection
            // Log lines keep identifiers to their first eight characters and report lengths or
            // counts instead of text; a missing id prints "none" and a null `executeRequired`
            // prints "legacy".
            22 ->
                when (val event = p1 as ChatEvent) {
                    is ChatThinking ->
                        "Thinking:content=${event.text.length}:model=${event.model.orEmpty()}"

                    is ChatToolStart ->
                        "ToolStart:tool=${event.tool.orEmpty()}:toolCall=${event.toolCallId?.take(8) ?: "none"}:message=${event.message?.take(8) ?: "none"}:" +
                            "parent=${event.parentToolCallId?.take(8) ?: "none"}:executeRequired=${event.executeRequired ?: "legacy"}"

                    is ToolFinish ->
                        "ToolFinish:tool=${event.tool.orEmpty()}:toolCall=${event.toolCallId?.take(8) ?: "none"}:message=${event.message?.take(8) ?: "none"}:" +
                            "parent=${event.parentToolCallId?.take(8) ?: "none"}:result=${event.results.size}"

                    is DurableAgentStart ->
                        "DurableAgentStart:task=${event.task.take(8)}:assistant=${event.assistant?.take(8) ?: "none"}"

                    is AgentSubagentFinished ->
                        "AgentSubagentFinished:references=${event.references.size}:content=${event.content.length}"

                    is ChatResultItem ->
                        "BrowserTaskUpdate:task=${event.task.taskId.take(8)}:subMessages=${event.task.subMessages.size}:terminal=${event.task.terminalState.orEmpty()}"

                    is ChatTitle ->
                        "Title:length=${event.title.length}"

                    // These two cases are matched by equality, not by type.
                    CompressStartResult ->
                        "CompressStart"

                    CompressEndResult ->
                        "CompressEnd"

                    is RiskyMessage ->
                        "Risky:message=${event.message?.take(8) ?: "none"}:reason=${event.reason.orEmpty()}"

                    is ChatErrorInfo ->
                        "Error:code=${event.code.orEmpty()}:message=${event.message.length}"

                    else -> "Other"
                }

            // Reads a non-negative `Long` from a JSON primitive after trimming: the string " 42 "
            // gives 42, the number 4.0 gives 4, and 4.5, the string "4.0", -1, JSON null or a
            // non-primitive all give null.
            23 -> {
                (p1 as JsonElement).let { element ->
                    (element as? JsonPrimitive)
                        ?.let { primitive ->
                            val raw = primitive.content.trim()
                            val parsed =
                                if (primitive.isString) {
                                    raw.toLongOrNull()
                                } else {
                                    runCatching { BigDecimal(raw).longValueExact() }.getOrNull()
                                }
                            parsed?.takeIf { it >= 0L }
                        }
                }
            }

            // Formats a byte as two lowercase hex digits; the mask turns byte -1 into 255, giving
            // "ff", and 10 gives "0a".
            24 -> "%02x".format((p1 as Byte).toInt() and 0xff)

            25 -> {
                p1 as ChatParticipant
                Unit
            }

            // Sets a fixed content description on the semantics node.
            26 -> {
                val receiver = p1 as SemanticsPropertyReceiver
                receiver.contentDescription = "助手消息操作"
                Unit
            }

            // Marks the semantics node as a heading.
            27 ->
                (p1 as SemanticsPropertyReceiver).heading()

            28 -> {
                p1 as String
                Unit
            }

            else -> p1 as String
        }
}
