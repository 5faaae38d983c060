/*
 * Composes AppDispatchers.ColoredIcon from the given color, a 16 dp size modifier and adjusted
 * changed flags. The one shared INSTANCE is wrapped by ComposableSingletons.slot08, under the same
 * key that its trace event uses.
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

public final class ColorIconLambda2 implements ComposableContent {
    public static final ColorIconLambda2 INSTANCE = new ColorIconLambda2();

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        long color = ((Color) obj).unbox_impl();
        Composer com = (Composer) obj2;
        int u = ((Number) obj3).intValue();
        // The composer compares the color only when the caller left the color's two flag bits
        // clear; it adds 4 if the color differs and 2 if it is equal.
        if ((u & 6) == 0) {
            u |= com.changed(color) ? 4 : 2;
        }
        if (com.shouldExecute((u & 19) != 18, u & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(203877471, u, -1, "com.bravador.ai.ComposableSingletons$MainActivityKt.lambda$203877471.<anonymous> (MainActivity.kt:8507)");
            }
            Modifier sized = SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(16));
            // The color's flag bits move three places up and are masked with 112; for example, u =
            // 4 gives 32 | 6 | 384 = 422, and u = 2 gives 406.
            AppDispatchers.ColoredIcon(color, sized, com, (u << 3) & 112 | 6 | 384);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            com.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
