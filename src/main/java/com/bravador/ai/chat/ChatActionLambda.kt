/*
 * Bundles nine no-argument chat-screen actions into one Function0 object. The `kind` code picks a
 * branch in invoke, and that branch casts the untyped `first` and `second` fields back to the
 * types it expects. The secondary constructor fixes kind 3, putting the callback in `first` and
 * the image state in `second`, which are the slots the kind 3 branch reads. Branches 4, 5 and 8
 * return a computed value, and every other branch returns Unit. If the stored values do not match
 * the kind, the error shows up only when invoke runs, as a ClassCastException.
 */
package com.bravador.ai.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.PageTracker
import com.bravador.ai.chat.share.ChatShareSystem
import com.tencent.cloud.stream.tts.SpeechSynthesizerResponse
import com.bravador.ai.logging.AppLogger
import chat.render.MessageListEntry

// No-argument callbacks used across the chat screen; `kind` selects which one runs.
class ChatActionLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : Function0<Any?> {

    /**
     * Argument order is the reverse of slot order: images goes to `second` and onPreview to
     * `first`.
     */
    constructor(
        images: ChatImagePreviewState?,
        onPreview: (ChatImagePreviewState) -> Unit,
    ) : this(kind = 3, first = onPreview, second = images)

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                (first as (String) -> Unit)(
                    (second as ChatShowWidgetRenderState).widgetCode,
                )
            }
            1 -> {
                // The click is tracked only when `first` is non-null, but the callback in `second`
                // runs in either case.
                if (first != null) {
                    PageTracker.instance.trackClick("chat.home.referral", "referral.activity")
                }
                (second as () -> Unit)()
            }
            2 -> {
                // The cast of `second` to Context happens before the null check, so `second` must
                // be a Context even when there is no text to share.
                val text = first as String?
                val context = second as Context
                if (text != null) {
                    ChatShareSystem.shareTextViaChooser(context, text)
                }
            }
            3 -> {
                val currentImages = second as ChatImagePreviewState?
                val onPreviewVal = first as (ChatImagePreviewState) -> Unit
                // With no preview state, the callback is skipped and nothing happens.
                if (currentImages != null) {
                    onPreviewVal(currentImages)
                }
            }
            4 -> {
                // This is one of the few branches whose result is passed back to the caller.
                return ChatSelectionAwareTextToolbar.runTerminalAction(
                    action = first as () -> Unit,
                    toolbar = second as ChatSelectionAwareTextToolbar,
                )
            }
            5 -> {
                val tracker = first as SelectionRectTracker
                val entry = second as MessageListEntry
                val selectedDoc = tracker.currentSelection()
                // Returns the selected text only if the selection's version for this entry's key
                // equals the entry's messageIndex. For example, versions[key] = 4 with
                // messageIndex 4 yields the text, while messageIndex 3 yields an empty string. No
                // selection at all also yields an empty string.
                return selectedDoc?.takeIf { it.versions[entry.key] == entry.layout.messageIndex }?.annotatedText?.text.orEmpty()
            }
            6 -> {
                (second as MutableState<Any?>).value = (first as ThinkingOptions).defaultLevel
            }
            7 -> {
                (first as (ChatComposerPlusSheetAction) -> Unit).invoke(
                    second as ChatComposerPlusSheetAction,
                )
            }
            8 -> {
                // responseTag = first, res = second — pure string composition.
                val responseTag = first as String
                val res = second as SpeechSynthesizerResponse
                // A null sessionId is replaced with an empty string before the helper is called.
                val sessionId = res.sessionId
                // Example: with responseTag "A" and code 7, the result is "A tts failed code=7
                // sessionId=" followed by the helper's output.
                return buildString {
                    append(responseTag)
                    append(" tts failed code=")
                    append(res.code)
                    append(" sessionId=")
                    append(ChatMessageUtils3.dropFirstSix(sessionId ?: ""))
                }
            }
            else -> {
                // Appends the streamed text to the pending buffer and feeds the buffered text to the synthesizer.
                val host = first as TencentTtsSpeechSynthesizer
                val chunk = second as String
                val buffer = host.pendingText
                buffer.b = "${buffer.b as String}$chunk"
                // Until a synthesizer exists, chunks only build up in pendingText.
                if (host.synthesizer != null) {
                    val text = host.pendingText.S(false).trim().toString()
                    // Only text that passes hasSpeakableText is sent, so a chunk of blank text
                    // never reaches process.
                    if (TtsTextChecks.hasSpeakableText(text)) {
                        try {
                            host.synthesizer?.process(text)
                        } catch (e: Exception) {
                            AppLogger.error("VoiceTTS", ThrowableLogLambda(e, 8))
                            host.reportError(
                                VoiceErrors.create("\u8bed\u97f3\u64ad\u62a5\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", e),
                            )
                        }
                    }
                }
            }
        }
        // Branches without an explicit return end up here.
        return Unit
    }
}
