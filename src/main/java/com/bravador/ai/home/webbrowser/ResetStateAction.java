/*
 * Writes a fixed pair of values into two mutable states when invoked, with the type choosing the
 * pair: false and true, false and an empty list, or null and an empty string.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import navigation.ActionCallback;

public final class ResetStateAction implements ActionCallback {
    public final int $type;
    public final MutableState flagState;
    public final MutableState listState;

    public ResetStateAction(int i, MutableState mutableState, MutableState otherState) {
        this.$type = i;
        this.flagState = mutableState;
        this.listState = otherState;
    }

    @Override
    public final Object invoke() {
        // Types 0 and 1 both set flagState to false and differ only in what listState receives.
        // Any other type sets flagState to null and listState to an empty string.
        switch ($type) {
            case 0:
                this.flagState.setValue(Boolean.FALSE);
                this.listState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 1:
                this.flagState.setValue(Boolean.FALSE);
                this.listState.setValue(EmptyList.INSTANCE);
                return Unit.INSTANCE;
            default:
                this.flagState.setValue(null);
                this.listState.setValue("");
                return Unit.INSTANCE;
        }
    }
}
