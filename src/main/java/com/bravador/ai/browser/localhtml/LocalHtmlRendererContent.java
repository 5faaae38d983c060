/*
 * Wraps one of two composable calls as a Kotlin Function2 that takes a Composer and an int. The
 * text, modifier and changed mask captured at construction are passed unchanged to whichever
 * composable target selects, and the int argument is read but not used.
 */
package com.bravador.ai.browser.localhtml;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.ui.screens.shopping.ProductDetailViews;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class LocalHtmlRendererContent implements Function2 {
    // Selects which composable this lambda re-invokes: 0 for the local HTML preview, anything else for the shopping view.
    public final int target;
    public final int $$changed;
    public final Modifier $modifier;
    public final String $text;

    public LocalHtmlRendererContent(String text, Modifier modifier, int changed, int target) {
        this.target = target;
        this.$text = text;
        this.$modifier = modifier;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // The first argument must be a Composer, or this cast throws ClassCastException.
        Composer composer = (Composer) object;
        ((Number) object2).intValue();
        switch (this.target) {
            case 0:
                // Each call ORs bit 0 into the saved mask and runs the result through
                // updateChangedFlags, so every invocation sends the same adjusted value.
                LocalHtmlTabPreviewKt.LocalHtmlTabPreview(this.$text, this.$modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                break;
            default:
                ProductDetailViews.DetailContent(this.$text, this.$modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
