package com.bravador.ai.savings;

import androidx.compose.runtime.MutableState;

import navigation.ActionCallback;

public final class SavingsClearTextAction implements ActionCallback {
    public final int mode;
    public final ActionCallback action;
    public final MutableState state;

    /**
     * The state must hold a String for mode 0, because invoke casts it. Any other mode writes a
     * Boolean into the same state.
     */
    public SavingsClearTextAction(ActionCallback action, MutableState state, int mode) {
        this.mode = mode;
        this.action = action;
        this.state = state;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        // In mode 0 the text is cleared when it is not blank, and the action runs only
        // otherwise. Every other mode resets the flag to false before running the action.
        switch (this.mode) {
            case 0:
                MutableState mutableState = this.state;
                if (!kotlin.text.StringsKt.isBlank((String) mutableState.getValue())) {
                    mutableState.setValue("");
                } else {
                    this.action.invoke();
                }
                return kotlin.Unit.INSTANCE;
            default:
                this.state.setValue(Boolean.FALSE);
                this.action.invoke();
                return kotlin.Unit.INSTANCE;
        }
    }
}
