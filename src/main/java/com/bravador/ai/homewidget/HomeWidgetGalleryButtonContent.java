/*
 * Composable content block that emits a TextButton whose click sets the captured boolean state to
 * false, with headerContentLambda as the button's content. The click handler is kept in the
 * composer's slot table, so the same HomeWidgetDismissAction is reused on every recomposition.
 */
package com.bravador.ai.homewidget;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HomeWidgetGalleryButtonContent implements Function2 {
    public final /* synthetic */ MutableState dismissedState;

    public HomeWidgetGalleryButtonContent(MutableState mutableState) {
        this.dismissedState = mutableState;
    }

    @Override
    public Object invoke(Object composerArg, Object obj) {
        Composer $composer = (Composer) composerArg;
        int $changed = ((Integer) obj).intValue();
        // The body runs unless the low two bits of $changed equal 2, the value by which the caller
        // reports no change. When the body is skipped, skipToGroupEnd keeps the previous output.
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        184694544,
                        $changed,
                        -1,
                        "com.bravador.ai.homewidget.HomeWidgetGalleryContent.<anonymous> (HomeWidgetGallery.kt:77)"
                );
            }
            Object objRememberedValue = $composer.rememberedValue();
            // Empty marks a slot that holds no remembered value yet. The action is therefore
            // created and stored only on the first composition, and later passes reuse it.
            if (objRememberedValue == Composer.Companion.getEmpty()) {
                objRememberedValue = new HomeWidgetDismissAction(this.dismissedState, 1);
                $composer.updateRememberedValue(objRememberedValue);
            }
            ButtonKt.TextButton((Function0) objRememberedValue, null, false, null, null, null, null, null, null, HomeWidgetComposables.headerContentLambda, $composer, 805306374, 510);
            if (ComposerKt.isTraceInProgress()) {
                // traceEventEnd runs only under the same condition as traceEventStart, which keeps
                // trace sections paired.
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
