/*
 * Wraps a ChatSession as a MessageRendererRegistry value, and toString prints the session.
 */
package com.bravador.ai.chat

data class Snapshot3(val detail: ChatSession) : MessageRendererRegistry {
    override fun toString(): String = "Snapshot(detail=$detail)"
}
