/*
 * Mutable counter holder that starts with count 0, maxCount fixed at 3 and both indexes at -1.
 */
package com.bravador.ai.chat;

public final class ChatTimingState {

    public int count;
    public final int maxCount;
    public int index;
    public int lastIndex;

    public ChatTimingState() {
        System.nanoTime();
        this.maxCount = 3;
        this.index = -1;
        this.lastIndex = -1;
    }
}
