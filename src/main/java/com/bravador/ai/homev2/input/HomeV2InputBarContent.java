/*
 * Captures every argument of HomeV2BrowserCollapseChrome so the chrome can be invoked again later
 * as a composable slot, replaying the same values with the stored changed mask.
 */
package com.bravador.ai.homev2.input;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class HomeV2InputBarContent implements ComposableSlot {
    public final ActionCallback $onDismissRequest;
    public final boolean $enabled;
    public final boolean $expanded;
    public final boolean $focused;
    public final boolean $collapsed;
    public final ComposableSlot $leading;
    public final ActionCallback $onSubmit;
    public final String $text;
    public final Modifier $modifier;
    public final int $$changed;

    /**
     * Parameters map by position: z to enabled, z2 to focused, z3 to expanded, z4 to collapsed.
     * Invoke passes them back in that order, so reordering either side silently swaps flags.
     */
    public HomeV2InputBarContent(ActionCallback actionCallback, String str, ActionCallback actionCallback2, Modifier modifier, boolean z, boolean z2, boolean z3, boolean z4, ComposableSlot composableSlot, int i) {
        final ActionCallback actionCallback3 = actionCallback;
        final String str2 = str;
        final ActionCallback actionCallback4 = actionCallback2;
        final Modifier modifier2 = modifier;
        final boolean z5 = z;
        final boolean z6 = z2;
        final boolean z7 = z3;
        final boolean z8 = z4;
        final ComposableSlot composableSlot2 = composableSlot;
        this.$onDismissRequest = actionCallback3;
        this.$text = str2;
        this.$onSubmit = actionCallback4;
        this.$modifier = modifier2;
        this.$enabled = z5;
        this.$focused = z6;
        this.$expanded = z7;
        this.$collapsed = z8;
        this.$leading = composableSlot2;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be the Composer; the second slot argument is ignored.
        Composer composer = (Composer) obj;
        // The stored mask has its low bit set and goes through updateChangedFlags before it is
        // handed to the chrome, rather than being passed on unchanged.
        HomeV2BrowserCollapseSurfaceKt.HomeV2BrowserCollapseChrome(this.$onDismissRequest, this.$text, this.$onSubmit, this.$modifier, this.$enabled, this.$focused, this.$expanded, this.$collapsed, this.$leading, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
