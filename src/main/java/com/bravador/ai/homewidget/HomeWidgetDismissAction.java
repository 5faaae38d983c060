/*
 * A single Function0 class serves several callbacks, chosen by kind. Kinds 0 and 1 set a boolean
 * MutableState to false and return Unit. Any other kind treats the stored object as an Exception
 * and returns a string instead of Unit.
 */
package com.bravador.ai.homewidget;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;

public final /* synthetic */ class HomeWidgetDismissAction implements Function0 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Object state;

    public /* synthetic */ HomeWidgetDismissAction(Object state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.kind;
        Object obj = this.state;
        switch (i) {
            case 0:
                // The stored object is only cast when invoke runs, so an object of the wrong type
                // fails with ClassCastException at that point and not at construction.
                MutableState<Boolean> mutableStatesState = (MutableState) obj;
                mutableStatesState.setValue(Boolean.FALSE);
                break;
            case 1:
                MutableState<Boolean> mutableStatesState2 = (MutableState) obj;
                mutableStatesState2.setValue(Boolean.FALSE);
                break;
            default:
                // Returns the update's failure log message (HomeWidgetSyncUpdate's) in place of Unit.
                return "update failed: " + (Exception) obj;
        }
        return kotlin.Unit.INSTANCE;
    }
}
