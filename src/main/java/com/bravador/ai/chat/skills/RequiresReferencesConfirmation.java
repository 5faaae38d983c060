/*
 * Immutable value holding a preset reference count. Two instances are equal exactly when their
 * counts match, and the hash is the count itself, so equal values hash alike.
 */
package com.bravador.ai.chat.skills;

public final class RequiresReferencesConfirmation {
    public final int presetReferenceCount;

    public RequiresReferencesConfirmation(int presetReferenceCount) {
        this.presetReferenceCount = presetReferenceCount;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false.
        if (!(obj instanceof RequiresReferencesConfirmation)) {
            return false;
        }
        RequiresReferencesConfirmation other = (RequiresReferencesConfirmation) obj;
        return presetReferenceCount == other.presetReferenceCount;
    }

    @Override
    public final int hashCode() {
        return presetReferenceCount;
    }

    @Override
    public final String toString() {
        return "RequiresReferencesConfirmation(presetReferenceCount=" + presetReferenceCount + ")";
    }
}
