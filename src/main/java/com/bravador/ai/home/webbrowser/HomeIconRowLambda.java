/*
 * Recompose slot for two composables, chosen by the constructor used. The icon constructor sets
 * kind 0 and calls featureTile again; the route constructor sets kind 1 and calls videoPlayer
 * again. The fields target and label are shared by both shapes: kind 0 stores an icon and a String
 * in them, and kind 1 stores a route and a ValueCallback2. onClick, modifier and changedBits play
 * the same role for both kinds.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class HomeIconRowLambda implements ComposableSlot {
    public final int kind;
    /**
     * Holds an AndroidBrowserSettingsHomeIcon for kind 0 and a HomeWebBrowserDirectMediaRoute for
     * kind 1.
     */
    public final Object target;
    /**
     * Holds the String label for kind 0 and, despite its name, the onEvent callback for kind 1.
     */
    public final Object label;
    public final ActionCallback onClick;
    public final Modifier modifier;
    public final int changedBits;

    public HomeIconRowLambda(AndroidBrowserSettingsHomeIcon icon, String label, ActionCallback onClick, Modifier modifier, int changedBits) {
        this.kind = 0;
        this.target = icon;
        this.label = label;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (this.kind) {
            case 0:
                {
                    AndroidBrowserSettingsHomeIcon icon = (AndroidBrowserSettingsHomeIcon) this.target;
                    String label = (String) this.label;
                    Composer composer = (Composer) o;
                    // Bit 1 forces the callee to recompose; updateChangedFlags adjusts the rest of
                    // the captured bits.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                    HomeWebBrowserSettingsSheetKt.featureTile(icon, label, this.onClick, this.modifier, composer, updateChangedFlags);
                    break;
                }
            default:
                {
                    HomeWebBrowserDirectMediaRoute route = (HomeWebBrowserDirectMediaRoute) this.target;
                    ValueCallback2 onEvent = (ValueCallback2) this.label;
                    Composer composer = (Composer) o;
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                    // onClick becomes videoPlayer's second argument, and onEvent, read back from
                    // label, becomes its third.
                    HomeWebBrowserVideoPlayerKt.videoPlayer(route, this.onClick, onEvent, this.modifier, composer, updateChangedFlags);
                    break;
                }
        }
        return Unit.INSTANCE;
    }

    /**
     * Sets kind 1, so invoke reads target and label back as a route and a callback.
     */
    public HomeIconRowLambda(HomeWebBrowserDirectMediaRoute route, ActionCallback onClick, ValueCallback2 onEvent, Modifier modifier, int changedBits) {
        this.kind = 1;
        this.target = route;
        this.onClick = onClick;
        this.label = onEvent;
        this.modifier = modifier;
        this.changedBits = changedBits;
    }
}
