/*
 * Seven small state updates share one class: kind picks a branch of invoke, and each branch reads
 * and writes the three MutableState fields in its own way, so a caller must pass states whose
 * value types match the kind it chooses.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.collections.EmptyList;

import com.bravador.ai.ComposeHelpers;
import com.bravador.ai.homev2.input.HomeV2InputFeatureHostKt;
import com.bravador.ai.tabbitspace.BravadorSpaceSelection;

import navigation.ActionCallback;

public final class SearchStateResetAction implements ActionCallback {
    public final /* synthetic */ MutableState first;
    public final /* synthetic */ MutableState second;
    public final /* synthetic */ MutableState third;
    public final /* synthetic */ int kind;

    public /* synthetic */ SearchStateResetAction(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, int i) {
        this.kind = i;
        this.first = mutableState;
        this.second = mutableState2;
        this.third = mutableState3;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        int i = this.kind;
        MutableState mutableState = this.third;
        MutableState mutableState2 = this.second;
        MutableState mutableState3 = this.first;
        switch (i) {
            case 0:
                mutableState3.setValue(null);
                mutableState2.setValue(null);
                // Kind 0 clears the first two states and leaves the third holding an empty string
                // rather than null.
                mutableState.setValue("");
                return Unit.INSTANCE;
            case 1:
                // Kinds 1 and 2 behave the same: first must hold a String whose trimmed copy goes
                // to second ("  cats " becomes "cats"), and third's current number and a step of 1
                // go to ComposeHelpers.incrementState along with third itself.
                mutableState2.setValue(kotlin.text.StringsKt.trim((String) mutableState3.getValue()).toString());
                ComposeHelpers.incrementState((Number) mutableState.getValue(), 1, mutableState);
                return Unit.INSTANCE;
            case 2:
                mutableState2.setValue(kotlin.text.StringsKt.trim((String) mutableState3.getValue()).toString());
                ComposeHelpers.incrementState((Number) mutableState.getValue(), 1, mutableState);
                return Unit.INSTANCE;
            case 3:
                mutableState3.setValue(null);
                mutableState2.setValue(EmptyList.INSTANCE);
                mutableState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 4:
                // Kind 4 writes third through HomeV2InputFeatureHostKt.setToggleState instead of
                // setting it directly.
                mutableState3.setValue(Boolean.FALSE);
                mutableState2.setValue(null);
                HomeV2InputFeatureHostKt.setToggleState(mutableState, false);
                return Unit.INSTANCE;
            case 5:
                // Kind 5 does nothing while first is true, and clears second and third only when
                // it is false.
                if (((Boolean) mutableState3.getValue()).booleanValue()) {
                    return Unit.INSTANCE;
                }
                mutableState2.setValue(null);
                mutableState.setValue(null);
                return Unit.INSTANCE;
            default:
                // Kind 6 and any higher value copy the ids of the selection in first into second
                // and set third true; first must hold a non-null BravadorSpaceSelection.
                mutableState2.setValue(((BravadorSpaceSelection) mutableState3.getValue()).ids);
                mutableState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}
