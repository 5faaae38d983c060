/*
 * A fixed list of two Long values, 80 then 180.
 */
package com.bravador.ai;

import java.util.List;

public abstract class PresetDurations {
    public static final List durations = kotlin.collections.CollectionsKt.listOf(new Long[]{80L, 180L});
}
