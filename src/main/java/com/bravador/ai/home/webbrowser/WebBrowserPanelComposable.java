/*
 * Captures every argument of one AndroidHomePortalWebView call so it can be replayed as a
 * ComposableSlot. When invoked, it passes the stored values on in field order, together with the
 * given Composer. The call takes two changed-flag words, so two are stored. Only the first has its
 * low bit set before both go through updateChangedFlags.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class WebBrowserPanelComposable implements ComposableSlot {
    public final boolean expanded;
    public final boolean enabled;
    public final ComposableSlot header;
    public final ComposableSlot footer;
    public final ActionCallback onBack;
    public final ActionCallback onForward;
    public final ValueCallback2 onSearch;
    public final ActionCallback onClose;
    /**
     * Boxed, so it may be null, and it is forwarded unchanged.
     */
    public final Integer badgeCount;
    public final int selectedIndex;
    public final String title;
    public final String subtitle;
    public final ValueCallback2 onSelect;
    public final ValueCallback2 onLongPress;
    public final boolean visible;
    public final Modifier modifier;
    /**
     * First flag word. Invoke ORs in 1, so a stored 6 reaches updateChangedFlags as 7.
     */
    public final int changedFlags;
    /**
     * Second flag word, passed to updateChangedFlags without any added bit.
     */
    public final int changedFlags1;

    public WebBrowserPanelComposable(boolean expanded, boolean enabled, ComposableSlot header, ComposableSlot footer,
            ActionCallback onBack, ActionCallback onForward, ValueCallback2 onSearch,
            ActionCallback onClose, Integer badgeCount, int selectedIndex, String title, String subtitle,
            ValueCallback2 onSelect, ValueCallback2 onLongPress, boolean visible, Modifier modifier, int changedFlags,
            int changedFlags1) {
        this.expanded = expanded;
        this.enabled = enabled;
        this.header = header;
        this.footer = footer;
        this.onBack = onBack;
        this.onForward = onForward;
        this.onSearch = onSearch;
        this.onClose = onClose;
        this.badgeCount = badgeCount;
        this.selectedIndex = selectedIndex;
        this.title = title;
        this.subtitle = subtitle;
        this.onSelect = onSelect;
        this.onLongPress = onLongPress;
        this.visible = visible;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
    }

    @Override
    public final Object invoke(Object composerObject, Object changed) {
        // The changed argument is only cast and unboxed; the stored flag words are used instead.
        Composer composer = (Composer) composerObject;
        ((Integer) changed).intValue();
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int updatedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1);
        boolean isExpanded = this.expanded;
        boolean isEnabled = this.enabled;
        ComposableSlot headerSlot = this.header;
        // The argument order must match AndroidHomePortalWebView's parameters exactly. Several
        // neighbours share a type, for example onBack, onForward and onClose are all
        // ActionCallbacks, so a swap would still compile.
        AndroidHomePortalWebViewKt.AndroidHomePortalWebView(isExpanded, isEnabled, headerSlot, this.footer, this.onBack, this.onForward, this.onSearch, this.onClose, this.badgeCount, this.selectedIndex, this.title, this.subtitle, this.onSelect, this.onLongPress, this.visible, this.modifier, composer, updatedFlags, updatedFlags1);
        return kotlin.Unit.INSTANCE;
    }
}
