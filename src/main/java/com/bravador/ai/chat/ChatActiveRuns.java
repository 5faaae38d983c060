/*
 * Value payload that wraps a list of active runs. Equality, hash code and text all come from the
 * list, so two payloads with equal lists compare equal.
 */
package com.bravador.ai.chat;

import java.util.ArrayList;

public final class ChatActiveRuns implements ChatPayload {
    public final ArrayList runs;

    public ChatActiveRuns(ArrayList runs) {
        this.runs = runs;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            return (other instanceof ChatActiveRuns) && this.runs.equals(((ChatActiveRuns) other).runs);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.runs.hashCode();
    }

    @Override
    public final String toString() {
        return "ActiveRuns(runs=" + this.runs + ")";
    }
}
