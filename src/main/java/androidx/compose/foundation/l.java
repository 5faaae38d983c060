/*
 * Captures the arguments of one of three composable calls for later replay: a basic tooltip
 * wrapper, a settings row or a centered savings status. Each constructor fixes the kind and puts
 * its arguments into shared slots, so f, g and h hold different types per kind and invoke() casts
 * them back. Fields b and c are the two booleans, and d and e are the two stored flag words.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.AppUiUtils;
import com.bravador.ai.SettingsRowIconKind;
import com.bravador.ai.savings.SavingsScreenKt;

import kotlin.Function;
import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class l implements ComposableSlot {
    // Selects which composable invoke() calls.
    public final int a;
    public final Object f;
    public final Object g;
    public final boolean b;
    public final boolean c;
    public final Function h;
    public final int d;
    public final int e;

    /**
     * For kind 1, f holds the title, g the icon kind and h the action callback.
     */
    public l(String title, SettingsRowIconKind iconKind, boolean first, boolean second, ActionCallback callback, int changed, int changed2) {
        this.a = 1;
        this.f = title;
        this.g = iconKind;
        this.b = first;
        this.c = second;
        this.h = callback;
        this.d = changed;
        this.e = changed2;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.a) {
            case 0:
                // Kind 0 passes the caller's changed value straight through and leaves flag
                // handling to BasicTooltipKt.g.
                return BasicTooltipKt.g(this.b, (BasicTooltipState) this.f, this.c, (Modifier) this.g, (ComposableSlot) this.h, this.d, this.e, (Composer) composer, ((Integer) changed).intValue());
            // Kinds 1 and 2 use the caller's flags only in an unboxing step, which fails on null.
            // They pass updateChangedFlags(d | 1), the stored word with its lowest bit set, and
            // then e as a second word.
            case 1:
                ((Integer) changed).getClass();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.d | 1);
                AppUiUtils.SettingsRow((String) this.f, (SettingsRowIconKind) this.g, this.b, this.c, (ActionCallback) this.h, (Composer) composer, updateChangedFlags, this.e);
                return Unit.INSTANCE;
            default:
                ((Integer) changed).getClass();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.d | 1);
                SavingsScreenKt.SavingsCenteredStatus((String) this.f, this.b, this.c, (String) this.g, (ActionCallback) this.h, (Composer) composer, updateChangedFlags2, this.e);
                return Unit.INSTANCE;
        }
    }

    /**
     * For kind 2, f holds the text and g the extra string, and both are cast back to String.
     */
    public l(String text, boolean first, boolean second, String extra, ActionCallback callback, int changed, int changed2) {
        this.a = 2;
        this.f = text;
        this.b = first;
        this.c = second;
        this.g = extra;
        this.h = callback;
        this.d = changed;
        this.e = changed2;
    }

    public l(boolean first, BasicTooltipState basicTooltipState, boolean second, Modifier modifier, ComposableSlot content, int changed, int changed2) {
        this.a = 0;
        this.b = first;
        this.f = basicTooltipState;
        this.c = second;
        this.g = modifier;
        this.h = content;
        this.d = changed;
        this.e = changed2;
    }
}
