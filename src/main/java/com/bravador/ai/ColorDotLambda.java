/*
 * Paints the given Color as a 16 dp StrokeIcon with stroke width 2.0f; the class keeps no state,
 * so its one INSTANCE is reused everywhere.
 */
package com.bravador.ai;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Dp;

public final class ColorDotLambda implements kotlin.jvm.functions.Function3 {
    public static final ColorDotLambda INSTANCE = new ColorDotLambda();

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        long j = ((Color) obj).unbox_impl();
        Composer composer = (Composer) obj2;
        int intValue = ((Number) obj3).intValue();
        if ((intValue & 6) == 0) {
            intValue |= composer.changed(j) ? 4 : 2;
        }
        // With flags computed only here (4 or 2), the value masked by 19 never equals 18, so the
        // icon is drawn; when skipping is allowed, skipToGroupEnd keeps the previous output.
        if (composer.shouldExecute((intValue & 19) != 18, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-44737284, intValue, -1, "com.bravador.ai.ComposableSingletons$MainActivityKt.lambda$-44737284.<anonymous> (MainActivity.kt:8718)");
            }
            // An unchanged color flag of 2 shifts to 16, making 16|6|384 = 406 for the callee.
            AppDispatchers.StrokeIcon(2.0f, ((intValue << 3) & 112) | 6 | 384, j, composer, SizeKt.size_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(16)));
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
