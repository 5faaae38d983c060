package com.bravador.ai.chat;

/**
 * Pairs a display request with its timeout runnable as a value. equals needs both fields equal,
 * and hashCode is the request's hash times 31 plus the timeout's. Neither field is null-checked,
 * so a null field makes equals or hashCode throw.
 */
public final class ChatHandoff {
    public final DisplayRequest request;
    public final ChatActionRunnable timeout;

    public ChatHandoff(DisplayRequest request, ChatActionRunnable timeout) {
        this.request = request;
        this.timeout = timeout;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatHandoff)) {
            return false;
        }
        ChatHandoff chatHandoff = (ChatHandoff) obj;
        return this.request.equals(chatHandoff.request) && this.timeout.equals(chatHandoff.timeout);
    }

    public int hashCode() {
        return this.timeout.hashCode() + (this.request.hashCode() * 31);
    }

    public String toString() {
        return "Handoff(request=" + this.request + ", timeout=" + this.timeout + ")";
    }
}
