/*
 * Draws a 16 dp StrokeIcon with stroke width 2.0f in the Color it is given, as a stateless
 * Function3 of color, Composer and changed flags, so the single INSTANCE is shared by every
 * caller.
 */
package com.bravador.ai;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Dp;

public final class ColorBadgeLambda implements kotlin.jvm.functions.Function3 {
    public static final ColorBadgeLambda INSTANCE = new ColorBadgeLambda();

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        long j = ((Color) obj).unbox_impl();
        Composer composer = (Composer) obj2;
        int intValue = ((Number) obj3).intValue();
        // When bits 1-2 are zero, the caller left the color's change state unknown, so the
        // composer is asked and 4 (changed) or 2 (unchanged) is recorded.
        if ((intValue & 6) == 0) {
            intValue |= composer.changed(j) ? 4 : 2;
        }
        if (composer.shouldExecute((intValue & 19) != 18, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1056053336, intValue, -1, "com.bravador.ai.ComposableSingletons$MainActivityKt.lambda$1056053336.<anonymous> (MainActivity.kt:8700)");
            }
            // The color's flag bits are shifted up three places for the callee, so 4 becomes 32,
            // and 32|6|384 gives 422.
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
