/*
 * Click handler that writes into one Compose MutableState. kind chooses the write: a boolean
 * toggle, a constant true or false, a fixed action string, null, or a call to
 * ComposeHelpers.incrementState with the current number. The state's value type must fit the kind,
 * because the casts in invoke assume it. Writing through the MutableState is what lets Compose see
 * the change and recompose the readers.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.MutableState;
import com.bravador.ai.ComposeHelpers;
import kotlin.Unit;
import navigation.ActionCallback;

// Each kind applies one fixed update to the held state.
public final class StateSetterAction implements ActionCallback {
    public final int kind;
    public final MutableState state;

    public StateSetterAction(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                MutableState mutableState = this.state;
                // Kind 0 needs a non-null Boolean value. A null value makes the unboxing throw
                // NullPointerException, and a non-Boolean value throws ClassCastException.
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                break;
            case 1:
                // Kinds 1, 2, 5 and 6 store the fixed strings "delete", "details", "rename" and
                // "retry".
                this.state.setValue("delete");
                break;
            case 2:
                this.state.setValue("details");
                break;
            case 3:
                this.state.setValue(null);
                break;
            case 4:
                this.state.setValue(null);
                break;
            case 5:
                this.state.setValue("rename");
                break;
            case 6:
                this.state.setValue("retry");
                break;
            case 7:
                this.state.setValue(null);
                break;
            case 8:
                MutableState mutableState2 = this.state;
                Number number = (Number) mutableState2.getValue();
                // Kinds 8, 12 and 13 pass the current value, a step of 1 and the state to
                // incrementState; the value must be a Number.
                ComposeHelpers.incrementState(number, 1, mutableState2);
                break;
            case 9:
                this.state.setValue(null);
                break;
            case 10:
                this.state.setValue(Boolean.FALSE);
                break;
            case 11:
                this.state.setValue(null);
                break;
            case 12:
                MutableState mutableState3 = this.state;
                Number number2 = (Number) mutableState3.getValue();
                ComposeHelpers.incrementState(number2, 1, mutableState3);
                break;
            case 13:
                MutableState mutableState4 = this.state;
                Number number3 = (Number) mutableState4.getValue();
                ComposeHelpers.incrementState(number3, 1, mutableState4);
                break;
            case 14:
                // Kinds 14 and 17 store TRUE; kinds 10, 15 and 18 store FALSE.
                this.state.setValue(Boolean.TRUE);
                break;
            case 15:
                this.state.setValue(Boolean.FALSE);
                break;
            case 16:
                this.state.setValue(null);
                break;
            case 17:
                this.state.setValue(Boolean.TRUE);
                break;
            case 18:
                this.state.setValue(Boolean.FALSE);
                break;
            default:
                // Every kind above 18, and any negative kind, clears the state to null, as kinds
                // 3, 4, 7, 9, 11 and 16 also do.
                this.state.setValue(null);
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Sets kind 17, so invoke stores Boolean.TRUE.
     */
    public StateSetterAction(ActionCallback actionCallback, MutableState mutableState) {
        this.kind = 17;
        this.state = mutableState;
    }
}
