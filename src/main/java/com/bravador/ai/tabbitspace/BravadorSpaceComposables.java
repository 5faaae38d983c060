/*
 * Holds eight shared composable lambdas, each created once when the class loads and then reused on
 * every access. Each wraps a content block in composableLambdaInstance with a fixed integer key
 * and tracked set to false.
 */
package com.bravador.ai.tabbitspace;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class BravadorSpaceComposables {
    /**
     * Each key is the number in its field name, with "minus" standing for a negative sign. Blocks
     * of the same class differ only by the int passed to their constructor: 19 to 22 for one
     * class, 16 to 19 for the other.
     */
    public static final ComposableLambda Lambda$1318241091 = ComposableLambdaKt.composableLambdaInstance(1318241091, false, new androidx.camera.core.processing.concurrent.b_2(19));
    public static final ComposableLambda Lambda$1316406725 = ComposableLambdaKt.composableLambdaInstance(1316406725, false, new androidx.camera.core.processing.concurrent.b_2(20));
    public static final ComposableLambda Lambda$minus1178478133 = ComposableLambdaKt.composableLambdaInstance(-1178478133, false, new com.halilibo.richtext.ui.o0_2(16));
    public static final ComposableLambda Lambda$minus2117001727 = ComposableLambdaKt.composableLambdaInstance(-2117001727, false, new com.halilibo.richtext.ui.o0_2(17));
    public static final ComposableLambda Lambda$1362734467 = ComposableLambdaKt.composableLambdaInstance(1362734467, false, new androidx.camera.core.processing.concurrent.b_2(21));
    public static final ComposableLambda Lambda$777886182 = ComposableLambdaKt.composableLambdaInstance(777886182, false, new androidx.camera.core.processing.concurrent.b_2(22));
    public static final ComposableLambda Lambda$minus42956748 = ComposableLambdaKt.composableLambdaInstance(-42956748, false, new com.halilibo.richtext.ui.o0_2(18));
    public static final ComposableLambda Lambda$minus2126688039 = ComposableLambdaKt.composableLambdaInstance(-2126688039, false, new com.halilibo.richtext.ui.o0_2(19));
}
