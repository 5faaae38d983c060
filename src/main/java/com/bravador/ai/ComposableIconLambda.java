/*
 * Three shared composable bodies, picked by selector, take a Color, the Composer and the
 * changed-flag int. From those flags each decides whether to draw or skip, then draws either a
 * 26dp resource icon or a tinted glyph in that color. INSTANCE7, INSTANCE8 and lambda9E2 are the
 * prebuilt instances for selectors 0, 1 and 2.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;

import navigation.ComposableContent;

public final class ComposableIconLambda implements ComposableContent {
    public static final ComposableIconLambda INSTANCE7 = new ComposableIconLambda(0);
    public static final ComposableIconLambda INSTANCE8 = new ComposableIconLambda(1);
    public static final ComposableIconLambda lambda9E2 = new ComposableIconLambda(2);
    /**
     * 0 draws ResourceIds.web_c1_arrow_back, 1 draws ResourceIds.web_c1_arrow_forward, and any
     * other value draws AppDispatchers.TintedGlyph.
     */
    public final int selector;

    public ComposableIconLambda(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.selector) {
            case 0:
                long value = ((Color) obj).unbox_impl();
                Composer composer = (Composer) obj2;
                int i = ((Number) obj3).intValue();
                // When bits 1-2 of the flags are both clear, the caller has not said whether the
                // color changed, so the composer is asked and either 4 (changed) or 2 (same) is
                // ORed in.
                if ((i & 6) == 0) {
                    i |= composer.changed(value) ? 4 : 2;
                }
                // The body can be skipped only when the bits under mask 19 equal exactly 18. For
                // example, i = 16 with an unchanged color becomes 18, so shouldExecute gets false
                // with force bit 0 and the group is skipped, while i = 0 becomes 2 and the body
                // runs.
                if (composer.shouldExecute((i & 19) != 18, i & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1006786393, i, -1, "com.bravador.ai.ComposableSingletons$MainActivityKt.lambda$-1006786393.<anonymous> (MainActivity.kt:8211)");
                    }
                    int i2 = ResourceIds.web_c1_arrow_back;
                    // Shifting the flags left by 6 and masking with 896 moves the color's state
                    // from bits 1-3 to bits 7-9, the slot of ResourceIcon's third argument, and 48
                    // sets bits 4-5 for the constant size.
                    AppDispatchers.ResourceIcon(null, Dp.constructor_impl(26), value, composer, i2, ((i << 6) & 896) | 48);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                long value2 = ((Color) obj).unbox_impl();
                Composer composer2 = (Composer) obj2;
                int i3 = ((Number) obj3).intValue();
                if ((i3 & 6) == 0) {
                    i3 |= composer2.changed(value2) ? 4 : 2;
                }
                if (composer2.shouldExecute((i3 & 19) != 18, i3 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1126939230, i3, -1, "com.bravador.ai.ComposableSingletons$MainActivityKt.lambda$1126939230.<anonymous> (MainActivity.kt:8234)");
                    }
                    int i4 = ResourceIds.web_c1_arrow_forward;
                    AppDispatchers.ResourceIcon(null, Dp.constructor_impl(26), value2, composer2, i4, ((i3 << 6) & 896) | 48);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                long value3 = ((Color) obj).unbox_impl();
                Composer composer3 = (Composer) obj2;
                int i5 = ((Number) obj3).intValue();
                if ((i5 & 6) == 0) {
                    i5 |= composer3.changed(value3) ? 4 : 2;
                }
                if (composer3.shouldExecute((i5 & 19) != 18, i5 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(542586731, i5, -1, "com.bravador.ai.ComposableSingletons$MainActivityKt.lambda$542586731.<anonymous> (MainActivity.kt:8056)");
                    }
                    // The color is the glyph's first argument, so its state bits 1-3 pass through
                    // unshifted via the mask 14.
                    AppDispatchers.TintedGlyph(value3, composer3, i5 & 14);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
