package com.bravador.ai.chat;

import kotlin.ranges.RangesKt;

public abstract class ChatMessageUtils5 {
    public static final long DEFAULT_DELAY_MILLIS = Math.max(180, 180);
    public static final int DEFAULT_TIMEOUT_SECONDS = 900;

    /** Oscillates between 0.78 and 0.96 over one cosine period of the clamped input. */
    public static final float cosineEase(float f) {
        // The blend weight 0.5 - 0.5·cos(2πx) is 0 at x=0 and x=1 and 1 at x=0.5.
        float coerceInInt2 = RangesKt.coerceIn(78, 0, 100) / 100.0f;
        return (RangesKt.coerceIn(96, 0, 100) / 100.0f - coerceInInt2) * (0.5f - ((float) Math.cos(RangesKt.coerceIn(f, 0.0f, 1.0f) * 2.0f * 3.1415927f)) * 0.5f) + coerceInInt2;
    }

    /**
     * z2 forces a refresh. With i > 0 the answer is z alone. Otherwise refresh unless both ids are
     * non-null, not blank, and equal.
     */
    public static final boolean shouldRefresh(int i, String str, String str2, boolean z, boolean z2) {
        if (z2) {
            return true;
        }
        if (i > 0) {
            return z;
        }
        return str == null || kotlin.text.StringsKt.isBlank(str) || str2 == null || kotlin.text.StringsKt.isBlank(str2) || !str.equals(str2);
    }

    /**
     * Returns str only when it is non-null and not blank, and either it equals str2 or i >
     * 0 with z true and z2 false. Every other case returns null.
     */
    public static final String resolveActiveId(int i, String str, String str2, boolean z, boolean z2) {
        if (str == null) {
            return null;
        }
        String candidate = str;
        if (kotlin.text.StringsKt.isBlank(str)) {
            candidate = null;
        }
        if (candidate == null) {
            return null;
        }
        if ((!kotlin.text.StringsKt.isBlank(str) && str2 != null && !kotlin.text.StringsKt.isBlank(str2) && str.equals(str2)) || (i > 0 && z && !z2)) {
            return str;
        }
        return null;
    }
}
