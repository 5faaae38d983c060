/*
 * Captures the arguments of one HomeWebBrowserSettingsSheetKt.header call and replays them, with
 * the supplied Composer, whenever the slot is invoked.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import navigation.ActionCallback;
import navigation.ComposableContent;
import navigation.ComposableSlot;

public final class WebBrowserStatusComposable implements ComposableSlot {
    public final String label;
    public final ActionCallback onClick;
    public final boolean selected;
    public final boolean enabled;
    /**
     * The three booleans share a type and are passed in the order selected, enabled, expanded, so
     * reordering them at construction would still compile.
     */
    public final boolean expanded;
    public final ComposableContent trailingContent;
    public final int changedFlags;

    public WebBrowserStatusComposable(String label, ActionCallback onClick, boolean selected, boolean enabled, boolean expanded, ComposableContent trailingContent, int changedFlags) {
        this.label = label;
        this.onClick = onClick;
        this.selected = selected;
        this.enabled = enabled;
        this.expanded = expanded;
        this.trailingContent = trailingContent;
        this.changedFlags = changedFlags;
    }

    @Override // navigation.ComposableSlot
    public final Object invoke(Object composerObject, Object changed) {
        ((Integer) changed).intValue();
        // The changed argument is only unboxed. What is passed instead is the captured
        // changedFlags with its low bit set, run through updateChangedFlags.
        HomeWebBrowserSettingsSheetKt.header(this.label, this.onClick, this.selected, this.enabled, this.expanded, this.trailingContent, (Composer) composerObject, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return kotlin.Unit.INSTANCE;
    }
}
