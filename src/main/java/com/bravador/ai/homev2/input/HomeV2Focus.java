/*
 * Immutable value describing a focus request: a revision number plus requested, allowed and
 * preserve-transferred-focus flags. Equality, hashing and the text form cover all four fields.
 */
package com.bravador.ai.homev2.input;

public final class HomeV2Focus {
    public final boolean allowed;
    public final boolean preserveTransferredFocus;
    public final boolean requested;
    public final long revision;

    public HomeV2Focus(long j, boolean z, boolean z2, boolean z3) {
        this.revision = j;
        this.requested = z;
        this.allowed = z2;
        this.preserveTransferredFocus = z3;
    }

    /**
     * Each set bit in mask keeps the existing field and each clear bit takes the argument: bit 1
     * is revision, 2 requested, 4 allowed, 8 preserveTransferredFocus. For example, mask 13 keeps
     * revision, allowed and preserveTransferredFocus, and takes only requested from the arguments.
     */
    public static HomeV2Focus copy$default(HomeV2Focus focus, long revision, boolean requested, boolean allowed, boolean preserveTransferredFocus, int mask) {
        long newRevision = (mask & 1) != 0 ? focus.revision : revision;
        boolean newRequested = (mask & 2) != 0 ? focus.requested : requested;
        boolean newAllowed = (mask & 4) != 0 ? focus.allowed : allowed;
        boolean newPreserveTransferredFocus = (mask & 8) != 0 ? focus.preserveTransferredFocus : preserveTransferredFocus;
        return new HomeV2Focus(newRevision, newRequested, newAllowed, newPreserveTransferredFocus);
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof HomeV2Focus)) {
            return false;
        }
        if (this.revision != ((HomeV2Focus) object).revision) {
            return false;
        }
        if (this.requested != ((HomeV2Focus) object).requested) {
            return false;
        }
        if (this.allowed != ((HomeV2Focus) object).allowed) {
            return false;
        }
        return this.preserveTransferredFocus == ((HomeV2Focus) object).preserveTransferredFocus;
    }

    @Override
    public final int hashCode() {
        // Folds the long into an int by XORing its two halves and uses 1231 and 1237 for true and
        // false, as Boolean.hashCode does, so equal instances hash equally.
        long revision = this.revision;
        return (((int) (revision ^ revision >>> 32) * 31 + (this.requested ? 1231 : 1237)) * 31 + (this.allowed ? 1231 : 1237)) * 31 + (this.preserveTransferredFocus ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "HomeV2Focus(revision=" + this.revision + ", requested=" + this.requested + ", allowed=" + this.allowed + ", preserveTransferredFocus=" + this.preserveTransferredFocus + ")";
    }
}
