/*
 * Binds an indication and an interaction source for a later modifier transform. invoke() passes
 * both, with the incoming modifier, composer and changed flags, to IndicationKt.b and returns its
 * result.
 */
package androidx.compose.foundation;

import androidx.compose.foundation.interaction.InteractionSource;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import navigation.ComposableContent;

public final class h0 implements ComposableContent {
    public final Indication a;
    public final InteractionSource b;

    public h0(InteractionSource interactionSource, Indication indication) {
        this.a = indication;
        this.b = interactionSource;
    }

    @Override
    public final Object invoke(Object modifier, Object composer, Object changed) {
        return IndicationKt.b(this.a, this.b, (Modifier) modifier, (Composer) composer, ((Integer) changed).intValue());
    }
}
