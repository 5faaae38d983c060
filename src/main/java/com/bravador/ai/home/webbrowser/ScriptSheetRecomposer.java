/*
 * Captures every argument of one HomeWebBrowserSettingsIconMenuButton call so that invoke can run
 * that same call again with a fresh composer, acting as its restart block for recomposition. The
 * flags from the original call are reused, not the flags that invoke receives.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;

import navigation.ComposableContent;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class ScriptSheetRecomposer implements ComposableSlot {
    public final /* synthetic */ boolean value;
    public final /* synthetic */ ValueCallback2 onValueChange;
    public final /* synthetic */ boolean enabled;
    public final /* synthetic */ boolean expanded;
    public final /* synthetic */ Modifier modifier;
    public final /* synthetic */ int iconId;
    public final /* synthetic */ ComposableContent content;
    public final /* synthetic */ int changed;
    public final /* synthetic */ int defaults;

    public ScriptSheetRecomposer(boolean z, ValueCallback2 valueCallback2, boolean z2, boolean z3, Modifier modifier, int i, ComposableContent composableContent, int i2, int i3) {
        this.value = z;
        this.onValueChange = valueCallback2;
        this.enabled = z2;
        this.expanded = z3;
        this.modifier = modifier;
        this.iconId = i;
        this.content = composableContent;
        this.changed = i2;
        this.defaults = i3;
    }

    @Override // navigation.ComposableSlot
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // OR-ing in 1 marks the rerun as forced, updateChangedFlags adapts the stored flags for
        // reuse, and defaults passes through unchanged so omitted arguments keep their default
        // handling.
        HomeWebBrowserSettingsSheetKt.HomeWebBrowserSettingsIconMenuButton(this.value, this.onValueChange, this.enabled, this.expanded, this.modifier, this.iconId, this.content, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
