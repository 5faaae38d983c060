/*
 * Captures a modifier, a string and a value callback so one of three composable calls can be
 * replayed with a new Composer: CanvasKt.a, AppUiUtils.TextValueField or
 * HomeWebBrowserScriptSheetsKt.magicSearchField.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.AppUiUtils;
import com.bravador.ai.home.webbrowser.HomeWebBrowserScriptSheetsKt;

import kotlin.Unit;

import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class w_2 implements ComposableSlot {
    // Selects which composable invoke() calls.
    public final int a;
    public final Modifier d;
    public final String b;
    public final ValueCallback2 c;
    public final int e;

    /**
     * This constructor always yields kind 0. Any other kind can only come from the second
     * constructor, which takes the kind from its caller.
     */
    public w_2(Modifier modifier, String text, ValueCallback2 callback, int changed) {
        this.a = 0;
        this.d = modifier;
        this.b = text;
        this.c = callback;
        this.e = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.a) {
            case 0:
                // Kind 0 passes both the stored e and the caller's changed value to CanvasKt.a.
                return CanvasKt.a(this.d, this.b, this.c, this.e, (Composer) composer, ((Integer) changed).intValue());
            // Kind 1 and any higher kind only unboxes the caller's flags, so a null fails there.
            // It passes updateChangedFlags(e | 1), the stored word with its lowest bit set.
            case 1:
                ((Integer) changed).getClass();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.e | 1);
                AppUiUtils.TextValueField(this.d, this.b, this.c, (Composer) composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                ((Integer) changed).getClass();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.e | 1);
                HomeWebBrowserScriptSheetsKt.magicSearchField(this.d, this.b, this.c, (Composer) composer, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }

    public w_2(String text, ValueCallback2 callback, Modifier modifier, int changed, int kind) {
        this.a = kind;
        this.b = text;
        this.c = callback;
        this.d = modifier;
        this.e = changed;
    }
}
