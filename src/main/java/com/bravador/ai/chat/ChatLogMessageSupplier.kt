/*
 * Packs many small deferred computations into one zero-argument function that picks its work by an
 * integer kind and casts the stored source to the type that kind expects. Most kinds build a
 * diagnostic string from fields of the source. Kinds 7 and 13 return booleans about scroll
 * position, 14 and 15 return a value and a count, and 12 and 16 run side effects and return Unit.
 * Nothing is computed until invoke is called, and each call recomputes from the source's current
 * state.
 */
package com.bravador.ai.chat

import android.view.MotionEvent
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.ui.unit.IntSize
import com.airbnb.lottie.compose.LottieAnimationState
import com.bravador.ai.webcontext.WebPageChatContextPayload
import java.text.BreakIterator
import java.util.Locale

/**
 * The constructor does not check the source against the kind, so a mismatch shows up only as a
 * ClassCastException when invoke runs.
 */
internal class ChatLogMessageSupplier(
    private val source: Any,
    private val kind: Int,
) : Function0<Any?> {
    /**
     * Always selects kind 3, the web-context message.
     */
    constructor(value: WebPageChatContextPayload, controller: ChatController) : this(value, 3)

    override fun invoke(): Any? {
        return when (kind) {
            0 -> describeMermaidRender(source as MermaidRenderState)
            1 -> "chat streaming wake lock acquired timeoutMs=" + (source as ChatStreamingWakeLock).timeoutMs
            2 -> {
                val baseUrl = (source as WebHostConfig).baseUrl
                // A blank base URL yields a fixed default address instead of an empty string.
                if (baseUrl.isBlank()) "https://web.example" else baseUrl
            }
            3 -> {
                val payload = source as WebPageChatContextPayload
                val page = payload.currentWebpage
                "controller webContext attached titleLength=" +
                    page.title.length +
                    " urlSuffix=" +
                    ChatController.shortId(page.url) +
                    " contentLength=" +
                    payload.requestReference.content.length
            }
            4 -> "generation vibration failed event=" + (source as ChatGenerationHapticEvent)
            5 -> {
                val detached = source as ChatBackgroundDetachResult
                "background streaming detached timeoutMs=360000 streamCount=" +
                    detached.streamCount +
                    " roomSubscriptionCount=" +
                    detached.roomSubscriptionCount +
                    " browserTaskJobCount=" +
                    detached.browserTaskJobCount +
                    " sessionCount=" +
                    detached.sessionCount +
                    " cancelServerRuns=false"
            }
            6 -> "capability loadModels start selectedModel=" + (source as ChatHostRegistry).factory.modelStore.selectedModel(false).id
            7 -> {
                // True once the last visible item is within four items of the end of the grid.
                val layoutInfo = (source as LazyStaggeredGridState).layoutInfo
                // With nothing visible the last index counts as 0, so the result depends only on
                // the total count.
                val lastVisibleIndex = layoutInfo.visibleItemsInfo.maxOfOrNull { it.index } ?: 0
                // With 20 items, a last visible index of 16 gives true because 16 is not below 16,
                // while 15 gives false; an empty grid always gives false.
                !(layoutInfo.totalItemsCount <= 0 || lastVisibleIndex < layoutInfo.totalItemsCount - 4)
            }
            8 -> "gen=" + (source as ChatGenerationTracker).generation
            9 -> {
                val tracker = source as ChatScrollIdleTracker
                "idle=" + tracker.idleCallbacks.size + " scrolling=" + tracker.isScrolling()
            }
            10 -> "heightPx=" + (source as IntSize).height
            11 -> {
                var text = (source as ChatReplyPreview).parts.joinToString("\n", transform = ChatLambdas(17))
                // A blank joined preview is replaced by fixed placeholder text before being
                // truncated.
                if (text.isBlank()) {
                    text = "\u601d\u8003\u3001\u5de5\u5177\u6216\u7a7a\u56de\u590d"
                }
                // Collects grapheme cluster boundaries, keeping emoji sequences, modifiers, tags,
                // combining marks and flag pairs together, and cuts the text after 199 clusters.
                val characterIterator = BreakIterator.getCharacterInstance(Locale.ROOT)
                characterIterator.setText(text)
                // Index 0 holds the start, so entry k is the end offset of the k-th accepted
                // cluster.
                val boundaries = arrayListOf(0)
                // The loop stops once 201 boundaries follow the start; text of 200 clusters hits
                // DONE and is returned whole, while text of 201 or more is cut to 199 clusters
                // plus an ellipsis.
                while (boundaries.size <= 201) {
                    val next = characterIterator.next()
                    if (next == BreakIterator.DONE) {
                        return text
                    }
                    // The boundary at the end of the text is accepted without the joining checks.
                    if (next < text.length) {
                        val codePoint = text.codePointAt(next)
                        val previousCodePoint = text.codePointBefore(next)
                        val type = Character.getType(codePoint)
                        // Types 6, 7 and 8 are the non-spacing, enclosing and combining spacing
                        // mark categories, so a mark never starts a new cluster.
                        if (codePoint == 0x200D || previousCodePoint == 0x200D ||
                            codePoint in 0x1F3FB until 0x1F400 ||
                            codePoint in 0xE0020 until 0xE0080 ||
                            type == 6 || type == 8 || type == 7
                        ) {
                            continue
                        }
                        if (codePoint in 0x1F1E6 until 0x1F200 && previousCodePoint in 0x1F1E6 until 0x1F200) {
                            // Counts the regional indicators directly before this boundary; with
                            // two flags, a boundary after the first indicator sees 1 and is
                            // skipped, and after the second sees 2 and is kept.
                            var indicatorCount = 0
                            var index = next
                            while (index > 0) {
                                val before = text.codePointBefore(index)
                                if (before !in 0x1F1E6 until 0x1F200) {
                                    break
                                }
                                index -= Character.charCount(text.codePointBefore(index))
                                indicatorCount++
                            }
                            if (indicatorCount % 2 == 1) {
                                continue
                            }
                        }
                    }
                    boundaries.add(next)
                }
                // Ends the cut at the 199th boundary, so emoji or flag sequences are not split.
                text.substring(0, boundaries[199]) + "\u2026"
            }
            12 -> {
                (source as ChatDeferredTask).execute()
                Unit
            }
            13 -> {
                val state = source as LazyListState
                val canScrollBackward = state.canScrollBackward
                val canScrollForward = state.canScrollForward
                // True when the list can scroll in either direction, that is, when its content
                // does not fit.
                !(!canScrollBackward && !canScrollForward)
            }
            14 -> (source as LottieAnimationState).value
            15 -> (source as ChatItemBuffer).items.size
            16 -> {
                val service = source as ChatStreamingForegroundService
                // Diagnostics bracket stopSelf so a recorded begin without a matching returned or
                // failed entry marks where stopping stopped.
                service.recordDiagnostic(ChatFgsDiagnosticRecorder.Action.StopSelfBegin)
                try {
                    service.stopSelf()
                    service.recordDiagnostic(ChatFgsDiagnosticRecorder.Action.StopSelfReturned)
                    Unit
                } catch (e: RuntimeException) {
                    service.recordDiagnostic(ChatFgsDiagnosticRecorder.Action.StopSelfFailed)
                    // The failure is recorded and then rethrown unchanged, so callers still see
                    // the exception.
                    throw e
                }
            }
            17 -> "voice recognizer local pcm recorder stopped bytes=" + (source as ByteArray).size
            18 -> {
                val chunks = source as List<*>
                var textChars = 0
                for (chunk in chunks) {
                    // Every chunk must be a String; any other element throws while counting.
                    textChars += (chunk as String).length
                }
                "read aloud stream tts request textChars=" + textChars + " chunkCount=" + chunks.size
            }
            19 -> "voice hold raw cancel action=" + (source as MotionEvent).actionMasked
            20 -> "voice hold raw canceling=" + (source as VoiceHoldGestureState).canceling
            // A null file list reports zero files; any kind not matched above, including negative
            // values, falls to the last branch, which needs an ArrayList source.
            21 -> "recover ready fileCount=" + ((source as RecoverableUploadResult).files?.size ?: 0)
            else -> "recover accepted fileCount=" + (source as ArrayList<*>).size
        }
    }
}
