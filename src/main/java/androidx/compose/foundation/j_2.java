/*
 * Stores every argument of a basic tooltip composable call so it can be replayed with a new
 * Composer and changed value. Kind 0 replays BasicTooltipKt.j and any other kind
 * BasicTooltip_androidKt.a, both with the same arguments in the same order.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.window.PopupPositionProvider;

import navigation.ComposableSlot;

public final class j_2 implements ComposableSlot {
    // Selects which composable invoke() calls.
    public final int a;
    public final PopupPositionProvider b;
    public final ComposableSlot c;
    public final BasicTooltipState d;
    public final Modifier e;
    public final boolean f;
    public final boolean g;
    public final ComposableSlot h;
    public final int i;
    public final int j;

    /**
     * The kind comes from the caller rather than being fixed per constructor, and both int flag
     * words are stored exactly as given.
     */
    public j_2(PopupPositionProvider popupPositionProvider, ComposableSlot leadingContent, BasicTooltipState basicTooltipState, Modifier modifier, boolean enabled, boolean persistent, ComposableSlot tooltip, int changed, int changed2, int kind) {
        this.a = kind;
        this.b = popupPositionProvider;
        this.c = leadingContent;
        this.d = basicTooltipState;
        this.e = modifier;
        this.f = enabled;
        this.g = persistent;
        this.h = tooltip;
        this.i = changed;
        this.j = changed2;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.a) {
            case 0:
                return BasicTooltipKt.j(this.b, this.c, this.d, this.e, this.f, this.g, this.h, this.i, this.j, (Composer) composer, ((Integer) changed).intValue());
            default:
                return BasicTooltip_androidKt.a(this.b, this.c, this.d, this.e, this.f, this.g, this.h, this.i, this.j, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
