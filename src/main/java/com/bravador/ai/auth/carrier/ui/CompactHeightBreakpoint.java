package com.bravador.ai.auth.carrier.ui;

public abstract class CompactHeightBreakpoint {
    public static final float COMPACT_HEIGHT_DP = 720;

    /**
     * The bound is inclusive: exactly 720 dp still counts as compact.
     */
    public static boolean isCompactHeight(float heightDp) {
        return heightDp <= COMPACT_HEIGHT_DP;
    }
}
