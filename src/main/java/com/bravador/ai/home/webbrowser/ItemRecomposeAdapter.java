/*
 * Captures every argument of HomeWebBrowserSettingsItemRow, including four flag words, and replays
 * that call with the Composer supplied when Compose invokes the slot. Arguments are passed through
 * in their original order, and only the flag words are adjusted. This lets Compose restart the row
 * on its own by calling the stored object.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class ItemRecomposeAdapter implements ComposableSlot {
    public final String title;
    /**
     * This is a nested slot passed straight through as the row's second argument, not invoked
     * here.
     */
    public final ComposableSlot content;
    public final String subtitle;
    public final String hint;
    public final String placeholder;
    public final ActionCallback onClick;
    public final ActionCallback onLongClick;
    /**
     * A boxed Boolean, so null can be passed through when no selection state is given.
     */
    public final Boolean selected;
    public final int iconRes;
    public final int tintRes;
    public final int textRes;
    /**
     * Colors are held as boxed Color objects and may be null, like selected.
     */
    public final Color backgroundColor;
    public final int paddingStart;
    public final int paddingEnd;
    public final int paddingTop;
    public final int paddingBottom;
    public final int elevation;
    public final boolean enabled;
    public final Color contentColor;
    public final boolean visible;
    public final Modifier modifier;
    /**
     * Four flag words are kept because the row has more parameters than one word of change bits
     * can describe.
     */
    public final int changedFlags;
    public final int changedFlags1;
    public final int changedFlags2;
    /**
     * Unlike the other three words, this one is handed to the row exactly as stored.
     */
    public final int changedFlags3;

    public ItemRecomposeAdapter(String title, ComposableSlot content, String subtitle, String hint, String placeholder, ActionCallback onClick, ActionCallback onLongClick, Boolean selected, int iconRes, int tintRes, int textRes, Color backgroundColor, int paddingStart, int paddingEnd, int paddingTop, int paddingBottom, int elevation, boolean enabled, Color contentColor, boolean visible, Modifier modifier, int changedFlags, int changedFlags1, int changedFlags2, int changedFlags3) {
        this.title = title;
        this.content = content;
        this.subtitle = subtitle;
        this.hint = hint;
        this.placeholder = placeholder;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.selected = selected;
        this.iconRes = iconRes;
        this.tintRes = tintRes;
        this.textRes = textRes;
        this.backgroundColor = backgroundColor;
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
        this.elevation = elevation;
        this.enabled = enabled;
        this.contentColor = contentColor;
        this.visible = visible;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.changedFlags2 = changedFlags2;
        this.changedFlags3 = changedFlags3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A non-Composer first argument fails here with ClassCastException before anything is
        // drawn.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Number) obj2).intValue();
        // Only the first word gets bit 1 OR-ed in to mark the call as forced. For example, 0
        // becomes 1 before updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // The second and third words are only run through updateChangedFlags, with no force bit
        // added.
        int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        // changedFlags3 skips updateChangedFlags and goes last, after the three adjusted words.
        HomeWebBrowserSettingsSheetKt.HomeWebBrowserSettingsItemRow(this.title, this.content, this.subtitle, this.hint, this.placeholder, this.onClick, this.onLongClick, this.selected, this.iconRes, this.tintRes, this.textRes, this.backgroundColor, this.paddingStart, this.paddingEnd, this.paddingTop, this.paddingBottom, this.elevation, this.enabled, this.contentColor, this.visible, this.modifier, composer, updateChangedFlags, updateChangedFlags1, updateChangedFlags2, this.changedFlags3);
        return Unit.INSTANCE;
    }
}
