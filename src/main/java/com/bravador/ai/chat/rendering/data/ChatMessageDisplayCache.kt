package com.bravador.ai.chat.rendering.data

import com.bravador.ai.chat.ChatMarkdownSanitizer
import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.ChatMessageRole
import java.util.IdentityHashMap

/**
 * Resolves the display version of each message in a source list.
 *
 * A message's display is reused while the source instance and its context user are the same instances as in
 * the previous call; otherwise it is recomputed. Entries and flags are keyed by instance identity.
 *
 * Only messages with role User serve as context: an assistant message resolves its user through its parent id,
 * otherwise through the nearest user before the first occurrence of its id or stable list key.
 */
class ChatMessageDisplayCache(
    private val thoughtVisibleFn: (ChatMessage) -> Boolean = ChatMarkdownSanitizer::isThoughtVisible,
    private val displayRewriter: (ChatMessage, Boolean) -> ChatMessage = ChatMarkdownSanitizer::rewriteForDisplay,
) {
    private var previousEntries: IdentityHashMap<ChatMessage, Cached> = IdentityHashMap()
    private var previousFlags: IdentityHashMap<ChatMessage, Boolean> = IdentityHashMap()

    fun resolve(source: List<ChatMessage>): ArrayList<ChatMessage> {
        val lookup = HashMap<String, ChatMessage>()
        val firstById = HashMap<Pair<ChatMessageRole, String>, Int>()
        val firstByStableAnchor = HashMap<Pair<ChatMessageRole, String>, Int>()
        // Slot i holds the last user strictly before index i, and the extra final slot holds the
        // last user overall. For example, [U1, A, U2] gives [null, U1, U1, U2].
        val nearestEarlierUser = ArrayList<ChatMessage?>(source.size + 1)
        var currentUser: ChatMessage? = null
        source.forEachIndexed { index, message ->
            nearestEarlierUser += currentUser
            val role = message.role
            // putIfAbsent keeps the first index, so duplicate ids resolve to the earliest
            // occurrence.
            firstById.putIfAbsent(role to message.id, index)
            message.stableListKey?.let {
                firstByStableAnchor.putIfAbsent(role to it, index)
            }
            if (role == ChatMessageRole.User) {
                lookup[message.id] = message
                message.localId?.let { lookup[it] = message }
                currentUser = message
            }
        }
        nearestEarlierUser += currentUser

        val nextEntries = IdentityHashMap<ChatMessage, Cached>(source.size)
        val nextFlags = IdentityHashMap<ChatMessage, Boolean>()
        val result = ArrayList<ChatMessage>(source.size)
        source.forEach { message ->
            val user = if (message.role == ChatMessageRole.Assistant) {
                // minOf takes the earlier of the id position and the stable-key position, and
                // falls back to the final slot.
                message.parentId?.let(lookup::get)
                    ?: minOf(
                        firstById[message.role to message.id] ?: nearestEarlierUser.lastIndex,
                        message.stableListKey
                            ?.let { firstByStableAnchor[message.role to it] }
                            ?: nearestEarlierUser.lastIndex,
                    ).let(nearestEarlierUser::get)
            } else null
            val cached = previousEntries[message]
            // Reference equality is used, so a new but equal user instance forces the display to
            // be recomputed.
            val displayed = if (cached != null && cached.user === user) {
                nextEntries[message] = cached
                // The flag is carried forward so later calls still find it after the maps are
                // swapped.
                if (user != null) previousFlags[user]?.let { nextFlags[user] = it }
                cached.displayed
            } else {
                val visible = if (user != null) {
                    // thoughtVisibleFn runs at most once per user instance across consecutive
                    // calls, while that user stays in the list.
                    nextFlags[user] ?: previousFlags[user]?.also { nextFlags[user] = it }
                        ?: thoughtVisibleFn(user).also { nextFlags[user] = it }
                } else false
                val fresh = displayRewriter(message, visible)
                nextEntries[message] = Cached(user, fresh)
                fresh
            }
            result += displayed
        }
        // Replacing the maps drops state for messages and users missing from this source.
        previousEntries = nextEntries
        previousFlags = nextFlags
        return result
    }
}
