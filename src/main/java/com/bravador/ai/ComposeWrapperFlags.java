/*
 * Holds a fixed set of arguments for AppDispatchers.ComposeWrapperContent and replays that call,
 * with those values, when invoked with a Composer. The constructor stores each argument in a final
 * field and invoke reads them back in the same order. Before the call, invoke passes the two
 * change-flag words through updateChangedFlags and sets the lowest bit only on the first. The
 * variant field picks a switch branch, but both branches make the identical call.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.geometry.Rect;

import kotlin.Unit;

import navigation.ComposableSlot;
import navigation.ActionCallback;

public final class ComposeWrapperFlags implements ComposableSlot {
    public final boolean firstFlag;
    public final Rect bounds;
    public final String text;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    public final boolean fourthFlag;
    public final boolean fifthFlag;
    public final boolean sixthFlag;
    public final ActionCallback firstAction;
    public final ActionCallback secondAction;
    public final ActionCallback thirdAction;
    public final ActionCallback fourthAction;
    /**
     * changed and changed1 go back as the last two arguments of ComposeWrapperContent after
     * updateChangedFlags, and only changed gets bit 0 set.
     */
    public final int changed;
    public final int changed1;
    /**
     * variant only selects the switch branch in invoke, and every branch makes the same call.
     */
    public final int variant;

    public ComposeWrapperFlags(boolean firstFlag, Rect bounds, String text, boolean secondFlag, boolean thirdFlag, boolean fourthFlag, boolean fifthFlag, boolean sixthFlag, ActionCallback firstAction, ActionCallback secondAction, ActionCallback thirdAction, ActionCallback fourthAction, int changed, int changed1, int variant) {
        this.variant = variant;
        this.firstFlag = firstFlag;
        this.bounds = bounds;
        this.text = text;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.fourthFlag = fourthFlag;
        this.fifthFlag = fifthFlag;
        this.sixthFlag = sixthFlag;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
        this.fourthAction = fourthAction;
        this.changed = changed;
        this.changed1 = changed1;
    }

    /**
     * Casts the first argument to Composer and the second to Integer. The Integer's value is read
     * and discarded, so a wrong type or null there can only cause a throw.
     */
    @Override // navigation.ComposableSlot
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        Composer composer = (Composer) composerArg;
        switch (variant) {
            case 0:
                ((Integer) changedArg).intValue();
                // changed | 1 sets the lowest bit, which Compose reads as the force flag, so the
                // replayed call is not skipped; for example, changed 0b0110 becomes 0b0111 before
                // updateChangedFlags.
                AppDispatchers.ComposeWrapperContent(this.firstFlag, this.bounds, this.text, this.secondFlag, this.thirdFlag, this.fourthFlag, this.fifthFlag, this.sixthFlag, this.firstAction, this.secondAction, this.thirdAction, this.fourthAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.changed1));
                return Unit.INSTANCE;
            // This is the same call as case 0, so any variant value gives the same result.
            default:
                ((Integer) changedArg).intValue();
                AppDispatchers.ComposeWrapperContent(this.firstFlag, this.bounds, this.text, this.secondFlag, this.thirdFlag, this.fourthFlag, this.fifthFlag, this.sixthFlag, this.firstAction, this.secondAction, this.thirdAction, this.fourthAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.changed1));
                return Unit.INSTANCE;
        }
    }
}
