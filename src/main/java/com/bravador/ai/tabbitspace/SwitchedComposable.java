/*
 * Calls one of two error composables with the label and onClick it captured: kind 0 goes to
 * BravadorSpacePaginationError, and any other kind goes to MemberInlineErrorCard. The Composer
 * comes from the invoke argument, while the changed flags come from the stored field.
 */
package com.bravador.ai.tabbitspace;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.ui.screens.member.MemberScreensKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SwitchedComposable implements Function2 {
    public final int kind;
    public final String label;
    public final Function0 onClick;
    /**
     * Holds the changed flags from the original call; invoke forwards these rather than the
     * changed argument it receives.
     */
    public final int changedFlags;

    public SwitchedComposable(String label, Function0 onClick, int changedFlags, int kind) {
        this.kind = kind;
        this.label = label;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObject, Object changed) {
        int i = this.kind;
        Composer composer = (Composer) composerObject;
        ((Integer) changed).intValue();
        switch (i) {
            case 0:
                // Bit 0 is set before updateChangedFlags, and the result becomes the callee's
                // changed parameter.
                BravadorSpaceComposables2.BravadorSpacePaginationError(this.label, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            default:
                MemberScreensKt.MemberInlineErrorCard(this.label, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
