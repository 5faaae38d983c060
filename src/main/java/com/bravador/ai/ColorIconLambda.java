/*
 * Draws a 19 dp StrokeGlyphIcon with stroke width 2.1f in the supplied Color; one stateless
 * INSTANCE serves all uses, and the composer skips the draw when the flags allow it.
 */
package com.bravador.ai;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Dp;

public final class ColorIconLambda implements kotlin.jvm.functions.Function3 {
    public static final ColorIconLambda INSTANCE = new ColorIconLambda();

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        long j = ((Color) obj).unbox_impl();
        Composer composer = (Composer) obj2;
        int intValue = ((Number) obj3).intValue();
        // Bits 1-2 being zero means the color's change state is unknown, so composer.changed
        // decides between 4 and 2.
        if ((intValue & 6) == 0) {
            intValue |= composer.changed(j) ? 4 : 2;
        }
        if (composer.shouldExecute((intValue & 19) != 18, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2049848952, intValue, -1, "com.bravador.ai.ComposableSingletons$MainActivityKt.lambda$-2049848952.<anonymous> (MainActivity.kt:12251)");
            }
            // Bits 1-3 of the flags move into bits 4-6 for the callee (mask 112), so 2 becomes 16,
            // with 6 and 384 ORed in.
            AppDispatchers.StrokeGlyphIcon(2.1f, ((intValue << 3) & 112) | 6 | 384, j, composer, SizeKt.size_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(19)));
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
