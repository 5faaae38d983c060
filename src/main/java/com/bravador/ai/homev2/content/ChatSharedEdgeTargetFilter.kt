/*
 * A predicate that matches keys in the receiver's selection layoutKeys; a null selection or null
 * layoutKeys yields false instead of throwing.
 */
package com.bravador.ai.homev2.content

import com.bravador.ai.chat.ChatMarkdownConfig

private class ChatSharedEdgeTargetFilter(private val receiver: ChatMarkdownConfig) : (Any) -> Boolean {
    override fun invoke(p1: Any): Boolean {
        return receiver.selection?.layoutKeys?.contains(p1) == true
    }
}
