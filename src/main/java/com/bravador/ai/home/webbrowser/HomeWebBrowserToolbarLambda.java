/*
 * Captures the arguments of a magicSheet call and replays it when invoked with a composer. These
 * are a script item, the sheet context, two texts, three actions, a value callback, a flag and a
 * modifier. The stored values are passed in the order the constructor received them. changed gets
 * its lowest bit set to force recomposition, changed1 goes through updateChangedFlags unchanged,
 * and defaults is passed untouched.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class HomeWebBrowserToolbarLambda implements ComposableSlot {
    public final String firstText;
    public final HomeWebBrowserScriptItem scriptItem;
    public final HomeWebBrowserMagicSheetContext sheetContext;
    public final String secondText;
    public final ActionCallback firstAction;
    public final ValueCallback2 callback;
    public final boolean flag;
    public final ActionCallback secondAction;
    public final ActionCallback thirdAction;
    public final Modifier modifier;
    public final int changed;
    public final int changed1;
    public final int defaults;

    public HomeWebBrowserToolbarLambda(String firstText, HomeWebBrowserScriptItem scriptItem, HomeWebBrowserMagicSheetContext sheetContext, String secondText, ActionCallback firstAction, ValueCallback2 callback, boolean flag, ActionCallback secondAction, ActionCallback thirdAction, Modifier modifier, int changed, int changed1, int defaults) {
        this.firstText = firstText;
        this.scriptItem = scriptItem;
        this.sheetContext = sheetContext;
        this.secondText = secondText;
        this.firstAction = firstAction;
        this.callback = callback;
        this.flag = flag;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
        this.modifier = modifier;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Unlike the two changed words, defaults does not go through updateChangedFlags.
        HomeWebBrowserMagicSheetKt.magicSheet(this.firstText, this.scriptItem, this.sheetContext, this.secondText, this.firstAction, this.callback, this.flag, this.secondAction, this.thirdAction, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.changed1), this.defaults);
        return Unit.INSTANCE;
    }
}
