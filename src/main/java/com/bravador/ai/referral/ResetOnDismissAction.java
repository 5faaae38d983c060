/*
 * Dismiss action that sets two states to false and resets the referral tracker. Both kind branches
 * do the same work, so kind does not change the behavior.
 */
package com.bravador.ai.referral;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

public final class ResetOnDismissAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final MutableState shownState;
    public final MutableState visibleState;

    /**
     * The kind value is stored but does not change what invoke does.
     */
    public ResetOnDismissAction(int kind, MutableState shownState, MutableState visibleState) {
        this.kind = kind;
        this.shownState = shownState;
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        MutableState visible = this.visibleState;
        MutableState shown = this.shownState;
        switch (kind) {
            case 0: {
                Boolean bool = Boolean.FALSE;
                // The shown state is cleared before the visible state, and both get the same
                // Boolean.FALSE.
                shown.setValue(bool);
                visible.setValue(bool);
                // The tracker is reset on every dismissal, after both states are cleared.
                ReferralTracker.INSTANCE.reset();
                return unit;
            }
            default: {
                Boolean bool = Boolean.FALSE;
                shown.setValue(bool);
                visible.setValue(bool);
                ReferralTracker.INSTANCE.reset();
                return unit;
            }
        }
    }
}
