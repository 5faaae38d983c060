/*
 * Captures the arguments of one HomeWebBrowserDownloadsContentKt.downloadsContent call and replays
 * them when the slot is invoked with a Composer. Both branches of invoke make the same call with
 * the same arguments, so the variant code does not affect the output. The items list is held by
 * reference, so edits the caller makes before invoke reach downloadsContent.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.ArrayList;

import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class WebBrowserSectionComposable implements ComposableSlot {
    /**
     * Read only by the switch in invoke, where 0 and every other value lead to identical calls.
     */
    public final int variant;
    public final ArrayList items;
    public final ValueCallback2 onPrimaryAction;
    public final ValueCallback2 onSecondaryAction;
    public final ValueCallback2 onTertiaryAction;
    public final ValueCallback2 onOverflowAction;
    public final Modifier modifier;
    /**
     * Composable slot forwarded to downloadsContent right after the modifier and just before the
     * Composer.
     */
    public final ComposableSlot trailingContent;
    public final int changedFlags;

    /**
     * The variant is the last parameter here but the first field assigned. The four ValueCallback2
     * arguments must keep their order because they share a type.
     */
    public WebBrowserSectionComposable(ArrayList items, ValueCallback2 onPrimaryAction, ValueCallback2 onSecondaryAction, ValueCallback2 onTertiaryAction, ValueCallback2 onOverflowAction, Modifier modifier, ComposableSlot trailingContent, int changedFlags, int variant) {
        this.variant = variant;
        this.items = items;
        this.onPrimaryAction = onPrimaryAction;
        this.onSecondaryAction = onSecondaryAction;
        this.onTertiaryAction = onTertiaryAction;
        this.onOverflowAction = onOverflowAction;
        this.modifier = modifier;
        this.trailingContent = trailingContent;
        this.changedFlags = changedFlags;
    }

    @Override // navigation.ComposableSlot
    public final Object invoke(Object composerObject, Object changed) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) composerObject;
                ((Integer) changed).intValue();
                // For example, changedFlags 2 reaches updateChangedFlags as 3, while the changed
                // argument itself is only unboxed.
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ValueCallback2 secondaryAction = this.onSecondaryAction;
                ValueCallback2 tertiaryAction = this.onTertiaryAction;
                ValueCallback2 overflowAction = this.onOverflowAction;
                HomeWebBrowserDownloadsContentKt.downloadsContent(this.items, this.onPrimaryAction, secondaryAction, tertiaryAction, overflowAction, this.modifier, this.trailingContent, composer, updatedFlags);
                return kotlin.Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) composerObject;
                ((Integer) changed).intValue();
                int updatedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ValueCallback2 secondaryAction2 = this.onSecondaryAction;
                ValueCallback2 tertiaryAction2 = this.onTertiaryAction;
                ValueCallback2 overflowAction2 = this.onOverflowAction;
                HomeWebBrowserDownloadsContentKt.downloadsContent(this.items, this.onPrimaryAction, secondaryAction2, tertiaryAction2, overflowAction2, this.modifier, this.trailingContent, composer2, updatedFlags2);
                return kotlin.Unit.INSTANCE;
        }
    }
}
