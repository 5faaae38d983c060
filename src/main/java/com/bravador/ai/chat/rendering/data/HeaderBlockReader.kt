package com.bravador.ai.chat.rendering.data

import com.google.common.reflect.w_2
import com.bravador.ai.homev2.layout.ChatContentAnchorItem
import com.bravador.ai.homev2.layout.ChatContentAnchorSnapshot
import headers.HeadersBuilder
import lines.LineSource
import okhttp3.Headers
import java.util.LinkedHashMap
import java.util.LinkedHashSet

/**
 * Holds one of several kinds of state in [source]: scheduled plans by owner key in access order
 * (with [bytesRemaining] as their total source length), a line source for [readHeaders], or an
 * anchor state for [selectSection].
 */
internal class HeaderBlockReader {
    var source: Any? = null

    var bytesRemaining = 0L

    constructor()

    /**
     * Kind 2 reads headers with a line budget of Int.MAX_VALUE. Any other kind keeps plans in
     * access order.
     */
    constructor(kind: Int) {
        when (kind) {
            2 -> {
                source = HeadersBuilder(2, false)
                bytesRemaining = 2147483647L
            }
            else -> source = LinkedHashMap<String, ChatMarkdownScheduledPlan>(16, 0.75f, true)
        }
    }

    /**
     * Reads header lines from [source] until an empty line, the line length limited by
     * [bytesRemaining].
     */
    fun readHeaders(): Headers {
        val builder = HeadersBuilder(7, false)

        while (true) {
            val s = (source as LineSource).readLineStrict(bytesRemaining)
            // Each line's length is charged against the budget, so later lines get a smaller
            // limit.
            bytesRemaining -= s.length

            if (s.isEmpty()) break

            // Starting at 1 sends a lone leading colon to the empty-name branch. s is never empty
            // here because an empty line ends the loop.
            val index = s.indexOf(':', startIndex = 1)
            if (index != -1) {
                val name = s.substring(0, index)
                val value = s.substring(index + 1)
                builder.addLenient(name, value)
            } else if (s[0] == ':') {
                builder.addLenient("", s.substring(1)) // Empty header name.
            } else {
                builder.addLenient("", s) // No header name.
            }
        }

        return builder.build()
    }

    fun removeOwner(ownerKey: String) {
        val plans = source as LinkedHashMap<String, ChatMarkdownScheduledPlan>
        // Keeps bytesRemaining equal to the total source length of the plans still held.
        plans.remove(ownerKey)?.let { plan ->
            bytesRemaining -= plan.request.source.length
        }
    }

    fun selectSection(id: Long): ChatContentAnchorItem? {
        // Returns null when no state is held or the id is not among its ids.
        val state = source as w_2?
        if (state == null || !(state.c as LinkedHashSet<Long>).contains(id)) return null

        val snapshot = state.b as ChatContentAnchorSnapshot
        val anchor = if ((state.d as LinkedHashMap<*, *>).isEmpty()) snapshot.anchor else state.Q()
        return snapshot.items.firstOrNull { it.id == anchor.id }
    }
}
