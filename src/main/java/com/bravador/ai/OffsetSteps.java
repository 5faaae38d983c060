/*
 * A fixed list of four floats that starts and ends at 0, with -0.7 and 0.7 between.
 */
package com.bravador.ai;

import java.util.List;

public abstract class OffsetSteps {
    public static final List stops = kotlin.collections.CollectionsKt.listOf(new Float[]{0.0f, -0.7f, 0.7f, 0.0f});
}
