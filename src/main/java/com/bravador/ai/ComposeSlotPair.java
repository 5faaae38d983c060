/*
 * Holds a text, an action callback and a Modifier so the Compose runtime can restart one of two
 * composables. Kind 0 runs AppUiUtils.TextWithAction, and any other kind runs
 * MemberScreensKt.MemberErrorState, each with the same stored values.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.ui.screens.member.MemberScreensKt;

public final class ComposeSlotPair implements navigation.ComposableSlot {
    // Selects which composable this instance restarts.
    public final int kind;
    public final String text;
    public final navigation.ActionCallback action;
    public final Modifier modifier;
    public final int changed;

    public ComposeSlotPair(String text, navigation.ActionCallback action, Modifier modifier, int changed, int kind) {
        this.kind = kind;
        this.text = text;
        this.action = action;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override // navigation.ComposableSlot
    public final Object invoke(Object $composer, Object $changed) {
        switch (this.kind) {
            case 0:
                AppUiUtils.TextWithAction(this.text, this.action, this.modifier, (Composer) $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return kotlin.Unit.INSTANCE;
            default:
                MemberScreensKt.MemberErrorState(this.text, this.action, this.modifier, (Composer) $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return kotlin.Unit.INSTANCE;
        }
    }
}
