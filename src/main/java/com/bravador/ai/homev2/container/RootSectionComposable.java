/*
 * Composable slot that restarts RichRouteSectionKt.RichRouteSection with every argument captured
 * at construction. The section has a title, three action callbacks, a content callback, a
 * modifier, several boolean flags and a padding. Both variant branches make the identical call.
 */
package com.bravador.ai.homev2.container;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class RootSectionComposable implements ComposableSlot {
    // Selects which of the merged callbacks this instance runs.
    public final int variant;
    public final boolean enabled;
    public final boolean visible;
    public final String title;
    public final boolean expanded;
    public final boolean selected;
    public final ActionCallback onPrimary;
    public final ActionCallback onSecondary;
    public final ActionCallback onTertiary;
    /**
     * Content callback of one argument, forwarded untouched.
     */
    public final ValueCallback2 content;
    public final Modifier modifier;
    public final boolean flagOne;
    public final boolean flagTwo;
    public final boolean flagThree;
    public final Dp padding;
    /**
     * Change flags come as two words because the composable takes fourteen parameters. Compose
     * packs three bits per parameter, so one int covers at most ten.
     */
    public final int changedFlags;
    public final int changedFlags1;

    /**
     * Arguments arrive in the order RichRouteSection expects them, with the two flag words and the
     * variant last.
     */
    public RootSectionComposable(boolean enabled, boolean visible, String title, boolean expanded, boolean selected, ActionCallback onPrimary, ActionCallback onSecondary, ActionCallback onTertiary, ValueCallback2 content, Modifier modifier, boolean flagOne, boolean flagTwo, boolean flagThree, Dp padding, int changedFlags, int changedFlags1, int variant) {
        this.variant = variant;
        this.enabled = enabled;
        this.visible = visible;
        this.title = title;
        this.expanded = expanded;
        this.selected = selected;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
        this.onTertiary = onTertiary;
        this.content = content;
        this.modifier = modifier;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.flagThree = flagThree;
        this.padding = padding;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        switch (this.variant) {
            case 0:
                ((Integer) changedArg).intValue();
                // Only the first flag word gets bit 0 set before updateChangedFlags; the second
                // passes through as saved. Both words go after the composer, as the composable's
                // trailing arguments.
                RichRouteSectionKt.RichRouteSection(enabled, visible, title, expanded, selected, onPrimary, onSecondary, onTertiary, content, modifier, flagOne, flagTwo, flagThree, padding, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(changedFlags1));
                break;
            default:
                ((Integer) changedArg).intValue();
                RichRouteSectionKt.RichRouteSection(enabled, visible, title, expanded, selected, onPrimary, onSecondary, onTertiary, content, modifier, flagOne, flagTwo, flagThree, padding, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(changedFlags1));
                break;
        }
        return Unit.INSTANCE;
    }
}
