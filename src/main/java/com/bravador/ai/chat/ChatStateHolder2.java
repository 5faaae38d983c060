package com.bravador.ai.chat;

public final class ChatStateHolder2 {
    public int count;
    public boolean latched;

    /**
     * Synchronized so the count read and latch update are atomic with respect to other snapshot
     * calls.
     */
    public final synchronized ChatStateSnapshot snapshot() {
        int current = this.count;
        // Once a positive count has been seen, the flag stays set.
        if (current > 0) {
            this.latched = true;
        }
        return new ChatStateSnapshot(current, false, false, this.latched, 6);
    }
}
