/*
 * Shows a TintedIcon in the given Color at 16 dp through a stateless Function3 whose single
 * INSTANCE is shared; the changed flags decide whether the body runs or is skipped.
 */
package com.bravador.ai;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Dp;

public final class ColorSmallIconLambda implements kotlin.jvm.functions.Function3 {
    public static final ColorSmallIconLambda INSTANCE = new ColorSmallIconLambda();

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        long j = ((Color) obj).unbox_impl();
        Composer composer = (Composer) obj2;
        int intValue = ((Number) obj3).intValue();
        if ((intValue & 6) == 0) {
            intValue |= composer.changed(j) ? 4 : 2;
        }
        // When this test fails, skipToGroupEnd leaves the earlier icon in place instead of
        // composing it again.
        if (composer.shouldExecute((intValue & 19) != 18, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2079705041, intValue, -1, "com.bravador.ai.ComposableSingletons$MainActivityKt.lambda$-2079705041.<anonymous> (MainActivity.kt:8751)");
            }
            // Unlike the stroke variants, TintedIcon takes the color, modifier, composer and then
            // the flags; a changed color flag of 4 becomes 32|6|384 = 422.
            AppDispatchers.TintedIcon(j, SizeKt.size_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(16)), composer, ((intValue << 3) & 112) | 6 | 384);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
