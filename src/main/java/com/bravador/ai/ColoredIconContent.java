/*
 * Adapts a Compose call into a fixed 16dp icon. The color arrives boxed, and its change state is
 * merged into the flags. The icon is drawn only when the composer reports that work is needed;
 * otherwise the group is skipped.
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

// Composable lambda taking a color: draws the colored icon at 16dp.
public final class ColoredIconContent implements ComposableContent {
    public static final ColoredIconContent INSTANCE = new ColoredIconContent();

    @Override
    public final Object invoke(Object colorValue, Object composerValue, Object changedValue) {
        long color = ((Color) colorValue).unbox_impl();
        Composer composer = (Composer) composerValue;
        int intValue = ((Number) changedValue).intValue();
        // The bits under mask 6 hold the color's change state. When the caller left them empty,
        // the composer is asked, which gives 4 if the color differs from last time and 2 if it
        // matches.
        if ((intValue & 6) == 0) {
            intValue |= composer.changed(color) ? 4 : 2;
        }
        // With flags of just 2 (color unchanged), 2 & 19 gives 2, not 18, so true is passed and
        // the composer decides together with bit 1.
        if (composer.shouldExecute((intValue & 19) != 18, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2021988114, intValue, -1, "com.bravador.ai.ComposableSingletons$MainActivityKt.lambda$-2021988114.<anonymous> (MainActivity.kt:8491)");
            }
            // The color's change bits move three places left into the range masked by 112 before
            // being combined with the constant flags.
            AppUiUtils.ColoredIcon(2.0f, ((intValue << 3) & 112) | 390, color, composer, SizeKt.size_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(16.0f)));
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return Unit.INSTANCE;
            }
            return Unit.INSTANCE;
        }
        // When nothing needs recomposing, skipping to the group end leaves the previously drawn
        // icon in place.
        composer.skipToGroupEnd();
        return Unit.INSTANCE;
    }
}
