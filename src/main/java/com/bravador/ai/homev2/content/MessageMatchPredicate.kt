package com.bravador.ai.homev2.content

import chat.render.ChatListEntry
import chatlist.ChatListItem
import chatlist.ChatTurnEntry

/**
 * Matches list items against [entry]: kind 0 by question id, kind 1 by answer id,
 * any other kind by item key.
 */
class MessageMatchPredicate(
    val entry: ChatListEntry,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? =
        when (kind) {
            0 -> {
                val item = arg as ChatListItem
                // Items that are not turns never match. The entry itself must be a ChatTurnEntry,
                // or the cast throws.
                item is ChatTurnEntry && item.question.id == (entry as ChatTurnEntry).question.id
            }

            1 -> {
                // Every arg must be a ChatTurnEntry; any other item type throws rather than
                // returning false.
                val turn = arg as ChatTurnEntry
                turn.answer.id == (entry as ChatTurnEntry).answer.id
            }

            else -> {
                val item = arg as ChatListItem
                // Works for any item type, since only the keys are compared.
                item.itemKey() == entry.itemKey()
            }
        }
}
