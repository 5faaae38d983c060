package com.bravador.ai.chat

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap

class OwnerTracker {
    val ownerCounts: SnapshotStateMap<Any, Int> = mutableStateMapOf()
    var lastOwner: Any? = null
    var activeOwner: Any? = null

    // Counts a handover for the previous owner when a different owner takes over;
    // returns true if there was no active owner before.
    fun acquire(owner: Any): Boolean {
        // Only a change to a different owner is counted, so the same owner acquiring again adds
        // nothing. lastOwner survives release, so a later handover is still counted.
        if (lastOwner != null && lastOwner != owner) {
            ownerCounts[lastOwner!!] = (ownerCounts[lastOwner!!] ?: 0) + 1
        }
        lastOwner = owner
        val willCallInit = activeOwner == null
        activeOwner = owner
        return willCallInit
    }

    /** Asks [owner]'s text to clear its selection: its clear count goes up by one (an owner with none starts at 1). */
    fun clearOwner(owner: Any) {
        ownerCounts[owner] = ownerCounts[owner]?.plus(1) ?: 1
    }

    /**
     * A release from an owner that is no longer active returns false and leaves the current owner
     * in place.
     */
    fun release(owner: Any): Boolean {
        if (activeOwner == owner) {
            activeOwner = null
            return true
        }
        return false
    }
}
