/*
 * Dispatches to one of three handlers by kind around a captured State. Kinds 0 and 1 pass the
 * State itself with a ChatEvent, while other kinds read its current value as a ChatListState on
 * each call.
 */
package com.bravador.ai.homev2.content

import androidx.compose.runtime.State
import chat.render.ChatListEntry
import chatlist.ChatListState
import com.bravador.ai.chat.ChatEvent

class ChatContentStateCallback(
    val state: State<*>,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                handleChatEventWithState(state, arg as ChatEvent)
            }

            1 -> {
                handleChatEventWithListState(state, arg as ChatEvent)
            }

            else -> {
                resolveEntry(state.value as ChatListState, arg as ChatListEntry)
            }
        }
    }
}
