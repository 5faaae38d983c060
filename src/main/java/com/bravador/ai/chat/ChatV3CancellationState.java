/*
 * Value holder for a set of target run ids. equals and hashCode delegate to the set, so two states
 * holding the same ids compare equal whatever their insertion order.
 */
package com.bravador.ai.chat;

import java.util.LinkedHashSet;

public final class ChatV3CancellationState {
    public final LinkedHashSet targetRunIds;

    /**
     * Stores the given set itself, so later changes to that set change equals and hashCode.
     */
    public ChatV3CancellationState(final LinkedHashSet targetRunIds) {
        this.targetRunIds = targetRunIds;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof ChatV3CancellationState) {
            if (this.targetRunIds.equals(((ChatV3CancellationState) o).targetRunIds)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.targetRunIds.hashCode();
    }

    @Override
    public final String toString() {
        return "ChatV3CancellationState(targetRunIds=" + this.targetRunIds + ")";
    }
}
