package com.bravador.ai;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import navigation.ComposableContent;

/**
 * Content for slot12: a 16 dp StrokedIcon drawn in the passed color with 2.0f as its first
 * argument.
 */
public final class SizedColorIconLambda implements ComposableContent {
    public static final SizedColorIconLambda INSTANCE = new SizedColorIconLambda();

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        long color = ((Color) obj).unbox_impl();
        Composer com = (Composer) obj2;
        int u = ((Number) obj3).intValue();
        // The color is compared only when flag bits 1-2 are unset. 4 means changed and 2 means
        // unchanged.
        if ((u & 6) == 0) {
            u |= com.changed(color) ? 4 : 2;
        }
        // Masking with 19 gives 18 only when the color is unchanged and bit 0 is clear. Only then
        // is the body skipped.
        if (com.shouldExecute((u & 19) != 18, u & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1376209152, u, -1, "com.bravador.ai.ComposableSingletons$MainActivityKt.lambda$1376209152.<anonymous> (MainActivity.kt:8735)");
            }
            Modifier sized = SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(16));
            // This moves the color's change bits one slot up (mask 112) and adds fixed bits 6 and
            // 384. For example, u = 4 gives 32 | 6 | 384 = 422.
            AppDispatchers.StrokedIcon(2.0f, (u << 3) & 112 | 6 | 384, color, com, sized);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            com.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
