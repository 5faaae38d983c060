package com.bravador.ai.auth.carrier.ui;

public abstract class CompactWidthBreakpoint {
    public static final float COMPACT_WIDTH_DP = 720;

    /**
     * The bound is inclusive: exactly 720 dp still counts as compact.
     */
    public static boolean isCompactWidth(float widthDp) {
        return widthDp <= COMPACT_WIDTH_DP;
    }
}
