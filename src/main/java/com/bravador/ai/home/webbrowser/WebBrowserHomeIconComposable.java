/*
 * Captures the arguments of one groupedMenuRow call and replays them, returning Unit, when the
 * slot is invoked with a Composer.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class WebBrowserHomeIconComposable implements ComposableSlot {
    public final AndroidBrowserSettingsHomeIcon icon;
    public final String title;
    public final ActionCallback onClick;
    public final String subtitle;
    public final boolean selected;
    public final int changedFlags;
    /**
     * Passed to groupedMenuRow exactly as given, unlike changedFlags, which gets its low bit set
     * and is run through updateChangedFlags.
     */
    public final int defaultsMask;

    public WebBrowserHomeIconComposable(AndroidBrowserSettingsHomeIcon icon, String title, ActionCallback onClick, String subtitle, boolean selected, int changedFlags, int defaultsMask) {
        this.icon = icon;
        this.title = title;
        this.onClick = onClick;
        this.subtitle = subtitle;
        this.selected = selected;
        this.changedFlags = changedFlags;
        this.defaultsMask = defaultsMask;
    }

    @Override // navigation.ComposableSlot
    public final Object invoke(Object composerObject, Object changed) {
        ((Integer) changed).intValue();
        // The incoming changed value is only unboxed, and the captured flags are used instead; for
        // example, changedFlags 0 goes in as updateChangedFlags(1).
        HomeWebBrowserSettingsSheetKt.groupedMenuRow(this.icon, this.title, this.onClick, this.subtitle, this.selected, (Composer) composerObject, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultsMask);
        return kotlin.Unit.INSTANCE;
    }
}
