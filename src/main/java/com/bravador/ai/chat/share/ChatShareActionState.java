/*
 * Immutable value holding three share-sheet flags: whether anything is selected, and whether the
 * image action or the link action is running. Equality, hashing and toString all cover all three
 * fields.
 */
package com.bravador.ai.chat.share;

public final class ChatShareActionState {
    public final boolean imageRunning;
    public final boolean linkRunning;
    public final boolean hasSelection;

    public ChatShareActionState(boolean hasSelection, boolean imageRunning, boolean linkRunning) {
        this.hasSelection = hasSelection;
        this.imageRunning = imageRunning;
        this.linkRunning = linkRunning;
    }

    /**
     * True while either action runs. The link confirmation dialog passes the negation of this into
     * two of its flags, so both are false during any running action.
     */
    public final boolean isRunning() {
        return imageRunning || linkRunning;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChatShareActionState)) return false;
        ChatShareActionState that = (ChatShareActionState) o;
        if (hasSelection != that.hasSelection) return false;
        if (imageRunning != that.imageRunning) return false;
        return linkRunning == that.linkRunning;
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false. The result
        // therefore equals the usual 31-multiplier combination over hasSelection, imageRunning and
        // linkRunning, in that order.
        int result = hasSelection ? 1231 : 1237;
        result = 31 * result + (imageRunning ? 1231 : 1237);
        result = 31 * result + (linkRunning ? 1231 : 1237);
        return result;
    }

    @Override
    public final String toString() {
        return "ChatShareActionState(hasSelection=" + hasSelection +
                ", imageRunning=" + imageRunning +
                ", linkRunning=" + linkRunning + ")";
    }
}
