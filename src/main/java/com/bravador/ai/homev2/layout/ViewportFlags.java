/*
 * Mutable flags and counters for viewport changes; reset clears only the two booleans and leaves
 * lastChangeTime and changeCount untouched.
 */
package com.bravador.ai.homev2.layout;

public final class ViewportFlags {
    public boolean hasPending;
    public boolean isAnimating;
    public long lastChangeTime;
    public int changeCount;

    public final void reset() {
        this.hasPending = false;
        this.isAnimating = false;
    }
}
