/*
 * Holds the arguments of one of two composable calls so that invoke can compose it again with the
 * Composer it receives. The constructor overload fixes kind. Kind 0, built from a String, renders
 * ChatBrowserTaskConfirmationBodyRow, and kind 1, built from a Modifier, renders
 * ChatComposerDockBackdrop. The shared modifier field carries whichever of the two was given.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;

public final class ChatComposableHost implements kotlin.jvm.functions.Function2 {
    public final boolean selected;
    public final long tint;
    public final int defaultFlags;
    /**
     * Typed Object because kind 0 stores the text String here and kind 1 the Modifier; invoke
     * casts it back by kind, so the two must not be mixed.
     */
    public final Object modifier;
    public final int changedFlags;
    public final int flags;
    public final int kind;

    public ChatComposableHost(String text, int flags, long tint, boolean selected, int changedFlags, int defaultFlags) {
        this.kind = 0;
        this.modifier = text;
        this.flags = flags;
        this.tint = tint;
        this.selected = selected;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * The selected and tint arguments come in the opposite order to the String overload, matching
     * ChatComposerDockBackdrop's own order.
     */
    public ChatComposableHost(Modifier modifier, int flags, boolean selected, long tint, int changedFlags, int defaultFlags) {
        this.kind = 1;
        this.modifier = modifier;
        this.flags = flags;
        this.selected = selected;
        this.tint = tint;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0: {
                String text = (String) this.modifier;
                Composer composer = (Composer) composerArg;
                // The low bit is set on the saved changed flags before updateChangedFlags, and the
                // result is passed as the callee's changed argument; changedArg itself is never
                // read.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ChatBrowserTaskConfirmationCardKt.ChatBrowserTaskConfirmationBodyRow(text, this.flags, this.tint, this.selected, composer, updateChangedFlags, this.defaultFlags);
                return Unit.INSTANCE;
            }
            default: {
                Modifier modifier = (Modifier) this.modifier;
                Composer composer = (Composer) composerArg;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ChatComposerFadeKt.ChatComposerDockBackdrop(modifier, this.flags, this.selected, this.tint, composer, updateChangedFlags, this.defaultFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
