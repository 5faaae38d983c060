/*
 * Pairs a PendingTurnSnapshot with an acknowledged flag as a value object whose equality, hash and
 * text use both fields.
 */
package com.bravador.ai.chat;

public final class SnapshotEntry {
    public final boolean acknowledged;
    public final PendingTurnSnapshot snapshot;

    public SnapshotEntry(PendingTurnSnapshot snapshot, boolean acknowledged) {
        this.snapshot = snapshot;
        this.acknowledged = acknowledged;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SnapshotEntry)) {
            return false;
        }
        SnapshotEntry snapshotEntry = (SnapshotEntry) obj;
        // snapshot must be non-null, because equals and hashCode call methods on it directly.
        return this.snapshot.equals(snapshotEntry.snapshot) && this.acknowledged == snapshotEntry.acknowledged;
    }

    public int hashCode() {
        return (this.snapshot.hashCode() * 31) + (this.acknowledged ? 1231 : 1237);
    }

    public String toString() {
        return "Entry(snapshot=" + this.snapshot + ", acknowledged=" + this.acknowledged + ")";
    }
}
