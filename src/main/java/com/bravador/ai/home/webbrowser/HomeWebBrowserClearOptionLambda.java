/*
 * Compose restart lambda that calls clearOption again with the captured label, icon, selected flag
 * and click callback. The original change flags are adjusted before the call.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;

public final class HomeWebBrowserClearOptionLambda implements kotlin.jvm.functions.Function2 {
    public final String $label;
    public final HomeWebBrowserClearOptionIcon $icon;
    public final boolean $selected;
    public final kotlin.jvm.functions.Function1 $onClick;
    public final int $$changed;

    public HomeWebBrowserClearOptionLambda(String str, HomeWebBrowserClearOptionIcon homeWebBrowserClearOptionIcon, boolean z, kotlin.jvm.functions.Function1 valueCallback2, int i) {
        this.$label = str;
        this.$icon = homeWebBrowserClearOptionIcon;
        this.$selected = z;
        this.$onClick = valueCallback2;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 1 is ORed into the saved flags and then normalised by updateChangedFlags, so the
        // restarted call gets the flags Compose expects for a recomposition.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        HomeWebBrowserSettingsSheetKt.clearOption(this.$label, this.$icon, this.$selected, this.$onClick, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
