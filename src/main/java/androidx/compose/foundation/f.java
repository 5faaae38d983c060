/*
 * Captures the arguments of one of two composable calls so each can be replayed later with a new
 * Composer and changed value. Each constructor fixes the kind. The first records an
 * external-surface call with a float array and a value callback. The second records a text input
 * dialog button with a text and an action callback. Fields g and h are typed as Serializable and
 * Function so both argument sets fit the same slots, and invoke() casts them back.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.io.Serializable;

import kotlin.Function;
import kotlin.Unit;

import app.ui.dialog.TextInputDialog;
import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class f implements ComposableSlot {
    // Selects which composable invoke() calls.
    public final int a;
    public final Modifier c;
    public final boolean d;
    public final long b;
    public final Serializable g;
    public final Function h;
    public final int e;
    public final int f;

    public f(Modifier modifier, boolean enabled, long value, float[] values, ValueCallback2 callback, int changed, int defaults) {
        this.a = 0;
        this.c = modifier;
        this.d = enabled;
        this.b = value;
        this.g = values;
        this.h = callback;
        this.e = changed;
        this.f = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.a) {
            case 0:
                // Kind 0 passes the caller's changed value through unchanged.
                return AndroidExternalSurface_androidKt.e(this.c, this.d, this.b, (float[]) this.g, (ValueCallback2) this.h, this.e, this.f, (Composer) composer, ((Integer) changed).intValue());
            // Kind 1 only unboxes the caller's flags, so a null fails there. It passes
            // updateChangedFlags(e | 1), the stored word with its lowest bit set, and then f.
            default:
                ((Integer) changed).getClass();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.e | 1);
                TextInputDialog.TextInputDialogButton((String) this.g, this.b, (ActionCallback) this.h, this.c, this.d, (Composer) composer, updateChangedFlags, this.f);
                return Unit.INSTANCE;
        }
    }

    public f(String text, long value, ActionCallback callback, Modifier modifier, boolean enabled, int changed, int defaults) {
        this.a = 1;
        this.g = text;
        this.b = value;
        this.h = callback;
        this.c = modifier;
        this.d = enabled;
        this.e = changed;
        this.f = defaults;
    }
}
