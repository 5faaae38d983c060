/*
 * Wraps a browser-task WebSocket event as a chat stream event, taking its equality, hash and text
 * form from that one wrapped event.
 */
package com.bravador.ai.chat

class BrowserTaskUpdate(val event: ChatBrowserTaskWebSocketEvent) : ChatStreamEvent {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrowserTaskUpdate) return false
        if (event != other.event) return false

        return true
    }

    override fun hashCode(): Int = event.hashCode()

    override fun toString(): String = "BrowserTaskUpdate(event=$event)"
}
