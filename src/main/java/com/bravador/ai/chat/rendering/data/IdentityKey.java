/*
 * Wraps an object so maps and sets compare it by reference identity instead of equals; two keys
 * holding null are equal and hash to 0.
 */
package com.bravador.ai.chat.rendering.data;

public final class IdentityKey {
    public final Object reference;

    public IdentityKey(Object reference) {
        this.reference = reference;
    }

    public final boolean equals(Object obj) {
        return (obj instanceof IdentityKey) && this.reference == ((IdentityKey) obj).reference;
    }

    public final int hashCode() {
        return System.identityHashCode(this.reference);
    }
}
