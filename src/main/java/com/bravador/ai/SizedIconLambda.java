/*
 * Shared composable body that, given a Color, the Composer and changed flags, draws StrokedIcon at
 * 16dp with stroke 2.0 in that color, or skips the group when the flags show nothing changed.
 */
package com.bravador.ai;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;

import navigation.ComposableContent;

public final class SizedIconLambda implements ComposableContent {
    public static final SizedIconLambda INSTANCE = new SizedIconLambda();

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        long jLongValue = ((Color) obj).unbox_impl();
        Composer composer = (Composer) obj2;
        int intValue = ((Number) obj3).intValue();

        // An unknown color state (bits 1-2 clear) is resolved by asking the composer, which yields
        // 4 for changed or 2 for same.
        if ((intValue & 6) == 0) {
            intValue |= composer.changed(jLongValue) ? 4 : 2;
        }

        if (composer.shouldExecute((intValue & 19) != 18, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1308223630, intValue, -1, "com.bravador.ai.ComposableSingletons$MainActivityKt.lambda$-1308223630.<anonymous> (MainActivity.kt:8474)");
            }
            float fConstructor_impl = Dp.constructor_impl(16);
            Modifier modifierSize_3ABfNKs = SizeKt.size_3ABfNKs(Modifier.Companion_2, fConstructor_impl);

            // Shifting left by 3 and masking with 112 moves the color state from bits 1-3 to bits
            // 4-6, while 390 sets bits 1-2 and 7-8 for the two constant arguments.
            AppDispatchers.StrokedIcon(2.0f, ((intValue << 3) & 112) | 390, jLongValue, composer, modifierSize_3ABfNKs);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
