/*
 * Holds the arguments for AppDispatchers.RectLabelContent (a geometry Rect, a label, five
 * booleans, four actions and a Modifier) and replays that single call when invoked with a
 * Composer. There is no variant switch: every invocation makes the same call with the stored
 * values and returns Unit.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.geometry.Rect;

import kotlin.Unit;

import navigation.ComposableSlot;
import navigation.ActionCallback;

public final class RectLabelComposable implements ComposableSlot {
    /**
     * bounds is a Compose geometry Rect, not android.graphics.Rect.
     */
    public final Rect bounds;
    public final String label;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    public final boolean fourthFlag;
    public final boolean fifthFlag;
    public final ActionCallback firstAction;
    public final ActionCallback secondAction;
    public final ActionCallback thirdAction;
    public final ActionCallback fourthAction;
    public final Modifier modifier;
    /**
     * changed and changed1 are the call's two flag words; only changed gets bit 0 set before both
     * go through updateChangedFlags.
     */
    public final int changed;
    public final int changed1;

    /**
     * invoke forwards the fields in this same order, so the parameter order here must match
     * RectLabelContent's.
     */
    public RectLabelComposable(Rect bounds, String label, boolean firstFlag, boolean secondFlag, boolean thirdFlag, boolean fourthFlag, boolean fifthFlag, ActionCallback firstAction, ActionCallback secondAction, ActionCallback thirdAction, ActionCallback fourthAction, Modifier modifier, int changed, int changed1) {
        this.bounds = bounds;
        this.label = label;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.fourthFlag = fourthFlag;
        this.fifthFlag = fifthFlag;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
        this.fourthAction = fourthAction;
        this.modifier = modifier;
        this.changed = changed;
        this.changed1 = changed1;
    }

    /**
     * The incoming Integer is null-checked with getClass and otherwise ignored; an argument that
     * is not an Integer makes the cast throw ClassCastException.
     */
    @Override // navigation.ComposableSlot
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        AppDispatchers.RectLabelContent(this.bounds, this.label, this.firstFlag, this.secondFlag, this.thirdFlag, this.fourthFlag, this.fifthFlag, this.firstAction, this.secondAction, this.thirdAction, this.fourthAction, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.changed1));
        return Unit.INSTANCE;
    }
}
