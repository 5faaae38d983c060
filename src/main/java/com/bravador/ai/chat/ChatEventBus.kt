/*
 * Wraps one untyped store together with an integer kind, and each method casts that store to the
 * one shape it works on. The shapes are a map from conversation id to pending turn slot, a list of
 * widget stream segments, a list of text run spans that map rendered offsets to source offsets, a
 * coroutine scope for budget jobs, a continuation resumed by the OkHttp callback, and a logging
 * function. The secondary constructors choose the store, and the kind-only constructor allocates
 * an empty list, map, byte buffer or parser factory. A caller may invoke only the methods that
 * match the store it was built with, because any other call fails on the cast. Mutations and
 * lookups on the map and on the segment list are synchronized on the instance.
 */
package com.bravador.ai.chat

import android.content.Context
import android.os.PowerManager
import android.os.SystemClock
import com.bravador.ai.logging.AppLogger
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.NoSuchElementException
import kotlin.Result
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * store is a val and is never replaced, so every method acts on the object chosen at construction;
 * kind is read only by clearByKind.
 */
class ChatEventBus private constructor(
    val kind: Int,
    val store: Any,
) : Callback {
    /**
     * Moves a slot from conversationId to the edit's effective room id, rewriting the snapshot's
     * conversation id and marking the slot acknowledged. It returns false with no change when the
     * slot is missing, its generation token differs, or either effective id is blank.
     */
    @Synchronized
    fun replaceEntry(conversationId: String, generationToken: String, edit: ContentEdit): Boolean {
        val map = store as LinkedHashMap<String, ConversationSlot>
        val slot = map[conversationId] ?: return false
        if (slot.snapshot.generationToken != generationToken) {
            return false
        }
        if (!edit.effectiveRoomId.isNotBlank() || !edit.effectiveMessageId.isNotBlank()) {
            return false
        }
        // The old key is removed before the new one is inserted, so a room id equal to
        // conversationId simply replaces the slot, and the moved entry goes to the end of the
        // map's insertion order.
        map.remove(conversationId)
        val key = edit.effectiveRoomId
        val snapshot = PendingTurnSnapshot.withConversationId(slot.snapshot, key)
        map[key] = ConversationSlot(snapshot, true)
        return true
    }

    @Synchronized
    fun removeSession(sessionId: String) {
        (store as ArrayList<ChatPendingShowWidgetStream>).removeAll { it.sessionId == sessionId }
    }

    /**
     * The slot is removed only when the stored token matches, so a call carrying an older token
     * leaves a newer turn's slot in place.
     */
    @Synchronized
    fun removeEntry(conversationId: String, generationToken: String) {
        val map = store as LinkedHashMap<String, ConversationSlot>
        val slot = map[conversationId] ?: return
        if (slot.snapshot.generationToken != generationToken) {
            return
        }
        map.remove(conversationId)
    }

    /**
     * Lookup order is the tool call id, then the message id, then the session's only segment.
     * Like the mutators this is synchronized.
     */
    @Synchronized
    fun findSegment(
        sessionId: String,
        toolCallId: String?,
        messageId: String?,
    ): ChatPendingShowWidgetStream? {
        val list = (store as ArrayList<ChatPendingShowWidgetStream>).filter {
            it.sessionId == sessionId
        }
        // Blank ids are treated as absent, so a blank tool call id skips straight to the message
        // id lookup.
        val callId = blankToNull(toolCallId)
        if (callId != null) {
            val found = list.firstOrNull { it.toolCallId == callId }
            if (found != null) {
                return found
            }
        }
        val msgId = blankToNull(messageId)
        if (msgId != null) {
            val found = list.firstOrNull {
                // The message id is matched against the source message id, the tool message id or
                // the tool name.
                it.sourceMessageId == msgId || it.toolMessageId == msgId || it.toolName == msgId
            }
            if (found != null) {
                return found
            }
        }
        // Fallback: a sole segment for the session is returned, unless a tool call id was given
        // and that segment carries a non-null tool call id; a matching id would already have
        // returned above, so the id must differ.
        val candidate = list.singleOrNull() ?: return null
        if (blankToNull(toolCallId) != null && candidate.toolCallId != null) {
            return null
        }
        return candidate
    }

    /**
     * Throws NoSuchElementException when the span list is empty.
     */
    fun lastSegmentEnd(): Int = (store as List<TextRunSpan>).last().renderedEnd

    @Synchronized
    fun renameSession(oldSessionId: String, newSessionId: String) {
        // filter copies the matching items first, and each is then renamed in place, so the list
        // keeps its size and order.
        val list = (store as ArrayList<ChatPendingShowWidgetStream>).filter {
            it.sessionId == oldSessionId
        }
        for (item in list) {
            item.sessionId = newSessionId
        }
    }

    /**
     * Maps a rendered range [start, end) to a source range, or returns null when no span overlaps.
     * For example, a non-atomic span with rendered 10..20 and source 100..110, queried with 13 and
     * 17, gives 103 until 107. Atomic spans always contribute their whole source range.
     */
    fun overlappingRange(start: Int, end: Int): IntRange? {
        val list = (store as List<TextRunSpan>).filter {
            // Overlap means the larger start lies below the smaller end, so spans that only touch
            // an edge are excluded.
            maxOf(start, it.renderedStart) < minOf(end, it.renderedEnd)
        }
        val first = list.firstOrNull() ?: return null
        var sourceStart = first.sourceStart
        val last = list.last()
        if (!first.atomic) {
            val offset = start - first.renderedStart
            // A start before the first span's rendered start clamps to that span's source start.
            sourceStart += if (offset < 0) 0 else offset
        }
        var sourceEnd = last.sourceEnd
        if (!last.atomic) {
            val lastStart = last.sourceStart
            val offset = end - last.renderedStart
            val length = sourceEnd - lastStart
            // The end offset is capped at the last span's source length, so an end past the span
            // maps to its source end.
            sourceEnd = lastStart + (if (offset > length) length else offset)
        }
        return sourceStart until sourceEnd
    }

    /**
     * Launches a budget job in the store scope with a 360000 ms window, records a BudgetScheduled
     * diagnostic with both due times and all completion flags false, and returns a holder around
     * the job.
     */
    fun scheduleBudget(task: DeferredLogSupplier): ChatCoroutineHolder {
        val budgetId = ChatFgsDiagnostics.generation.incrementAndGet()
        // Each due time is now plus 360000 ms on its clock, and it falls back to 0 if reading
        // SystemClock throws.
        val elapsed = runCatching { SystemClock.elapsedRealtime() + 360000L }.getOrDefault(0L)
        val uptime = runCatching { SystemClock.uptimeMillis() + 360000L }.getOrDefault(0L)
        ChatFgsDiagnostics.record(
            ChatFgsDiagnosticRecorder.Action.BudgetScheduled,
            "budget_id" to budgetId,
            "due_elapsed_ms" to elapsed,
            "due_uptime_ms" to uptime,
            "budget_completed" to false,
            "budget_cancelled" to false,
            "budget_deferred" to false,
            "detach_completed" to false,
        )
        val job = (store as CoroutineScope).launch(
            block = CoroutineChatBackgroundStreamingScheduleJob1(360000L, budgetId, task, elapsed, null),
        )
        // invokeOnCompletion fires on normal completion, failure or cancellation, so the budget id
        // is always reported once the job ends.
        job.invokeOnCompletion(ChatFgsDiagnosticsBudgetDone(budgetId, 23))
        return ChatCoroutineHolder(job)
    }

    /**
     * Converts a source position to a rendered position using the span whose source range is
     * closest; on a tie the earlier span wins. With a span having source 100..110 and rendered
     * 10..20, position 104 gives 14 and position 115 clamps to 20. An atomic span snaps to its
     * nearer rendered edge, so 104 gives 10, and an exact midpoint goes to renderedEnd.
     */
    fun distanceToNearestSpan(position: Int): Int {
        val spans = store as List<TextRunSpan>
        val iterator = spans.iterator()
        // An empty span list throws instead of returning a position.
        if (!iterator.hasNext()) throw NoSuchElementException()
        var best = iterator.next()
        var bestDistance = distanceTo(best, position)
        while (iterator.hasNext()) {
            val span = iterator.next()
            val distance = distanceTo(span, position)
            if (bestDistance > distance) {
                best = span
                bestDistance = distance
            }
        }
        val atomic = best.atomic
        val renderedStart = best.renderedStart
        val sourceEnd = best.sourceEnd
        val sourceStart = best.sourceStart
        if (atomic) {
            return if (position - sourceStart < sourceEnd - position) renderedStart else best.renderedEnd
        }
        return (position - sourceStart).coerceIn(0, sourceEnd - sourceStart) + renderedStart
    }

    /**
     * Distance is zero inside the inclusive source bounds; otherwise it is the gap to the nearer
     * edge.
     */
    private fun distanceTo(span: TextRunSpan, position: Int): Int =
        when {
            position < span.sourceStart -> span.sourceStart - position
            position > span.sourceEnd -> position - span.sourceEnd
            else -> 0
        }

    constructor(runs: List<*>) : this(4, runs as Any)

    constructor(scope: CoroutineScope) : this(0, scope as Any)

    constructor(continuation: CancellableContinuation<*>) : this(2, continuation as Any)

    /**
     * Stores a partial wake lock with reference counting off, so a single release undoes any
     * number of acquires.
     */
    constructor(context: Context) : this(1, context.applicationContext.getSystemService("power")
        .let { pm ->
            (pm as PowerManager).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Acme:ChatStream")
                .also { it.setReferenceCounted(false) }
        })

    /**
     * A network failure resumes the continuation with null, the same result as a response that
     * yields no size, rather than with an exception.
     */
    override fun onFailure(call: Call, e: IOException) {
        (store as CancellableContinuation<Any?>).resumeWith(Result.success(null))
    }

    /**
     * 调用回调时抛出的异常会被捕获并写入日志，不再向上抛出。
     */
    @Suppress("TooGenericExceptionCaught")
    operator fun invoke(tag: String, block: () -> String) {
        try {
            (store as (ChatRenderPerfLogger) -> Unit).invoke(ChatRenderPerfLogger(block, tag))
        } catch (t: Throwable) {
            AppLogger.error("ChatV3", ChatDisconnectErrorMessage(tag, t, 0))
        }
    }

    /**
     * Derives a resource size in bytes from the response headers and resumes the continuation with
     * it, or with null when no rule applies.
     */
    override fun onResponse(call: Call, response: Response) {
        val regex = ChatFileSizeFormat.contentRangeRegex

        val code = response.code
        val contentEncoding = response.header("Content-Encoding")
        val contentLength = response.header("Content-Length")
        val contentRange = response.header("Content-Range")
        var result: Long? = null
        // Only bodies without a content coding are used, since a Content-Length under a coding
        // measures the encoded body.
        if (contentEncoding == null || contentEncoding.equals("identity", ignoreCase = true)) {
            if (code == 200) {
                if (contentLength != null) {
                    val parsed = contentLength.toLongOrNull()
                    if (parsed != null && parsed >= 0) {
                        result = parsed
                    }
                }
            } else if (code == 416 && contentRange.equals("bytes */0")) {
                result = 0L
            } else if (code == 206) {
                // Regex groups 1 to 3 are read as start, end and total; start 0, end 99 and total
                // 1000 give 1000, and an unparsable or inconsistent range leaves null.
                val match = regex.matchEntire((contentRange ?: "").trim())
                if (match != null) {
                    val start = match.groupValues[1].toLongOrNull()
                    if (start != null) {
                        val end = match.groupValues[2].toLongOrNull()
                        if (end != null) {
                            val total = match.groupValues[3].toLongOrNull()
                            if (total != null) {
                                if (start <= end && end < total) {
                                    result = total
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only the headers are needed, so the call is cancelled and the response closed before the
        // continuation resumes.
        call.cancel()
        response.close()
        (store as CancellableContinuation<Any?>).resumeWith(Result.success(result))
    }

    /**
     * On a token match the slot is always removed, but its snapshot is returned only if it was
     * never acknowledged; a slot moved by replaceEntry is dropped and null is returned.
     */
    @Synchronized
    fun takeEntry(conversationId: String, generationToken: String): PendingTurnSnapshot? {
        val map = store as LinkedHashMap<String, ConversationSlot>
        val slot = map[conversationId] ?: return null
        if (slot.snapshot.generationToken != generationToken) {
            return null
        }
        map.remove(conversationId)
        return slot.snapshot.takeIf { !slot.acknowledged }
    }

    @Synchronized
    private fun clearMap() {
        (store as LinkedHashMap<*, *>).clear()
    }

    @Synchronized
    private fun clearRunList() {
        (store as ArrayList<*>).clear()
    }

    /**
     * kind 为 [KIND_FUNCTION_EXECUTE] 时清空列表，其余情况清空映射。
     */
    fun clearByKind() {
        when (kind) {
            KIND_FUNCTION_EXECUTE -> clearRunList()
            else -> clearMap()
        }
    }

    companion object {
        const val KIND_BUFFER = 0x7

        const val KIND_FUNCTION_CLOSED = 0x6

        const val KIND_FUNCTION_EXECUTE = 0x5

        @JvmStatic
        fun blankToNull(value: String?): String? = value?.takeIf { it.isNotBlank() }
    }

    /**
     * Allocates an empty store for the given kind: a list, a map, a byte buffer, or a parser
     * factory for any other kind.
     */
    constructor(kind: Int) : this(kind, when (kind) {
        KIND_FUNCTION_EXECUTE -> ArrayList<Any>()
        KIND_FUNCTION_CLOSED -> LinkedHashMap<Any, Any>()
        // The initial capacity is the smaller of the two constants, 0x10000, or 65536 bytes.
        KIND_BUFFER -> ByteArrayOutputStream(
            minOf(
                0x3a98_00,
                0x10000,
            ),
        )

        else -> JsonParserFactory(16)
    })
}
