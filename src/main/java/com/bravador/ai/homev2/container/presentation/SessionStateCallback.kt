/*
 * Writes a callback argument into two Compose states, with event choosing how. Event 0 stores a
 * ChatSession and its title. Any other value stores a list and sets a Boolean flag to true.
 */
package com.bravador.ai.homev2.container.presentation

import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.ChatSession

class SessionStateCallback(
    private val event: Int,
    val firstState: MutableState<*>,
    val secondState: MutableState<*>,
) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        when (event) {
            0 -> {
                // An empty or whitespace-only title is replaced with a fixed default label.
                val sess = p1 as ChatSession
                (firstState as MutableState<ChatSession>).value = sess
                (secondState as MutableState<String>).value = sess.title.ifBlank { "新对话" }
            }

            else -> {
                (firstState as MutableState<List<*>>).value = p1 as List<*>
                (secondState as MutableState<Boolean>).value = true
            }
        }
    }
}
