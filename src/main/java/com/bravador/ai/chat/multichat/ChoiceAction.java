/*
 * Bundles two callbacks and a Compose state holder into one callback whose behaviour is picked by
 * classId. Mode 1 reads the state as an optional thinking draft and runs just one of the
 * callbacks. Mode 0 and every other value clear the state to false and then run both callbacks in
 * order.
 */
package com.bravador.ai.chat.multichat;

import androidx.compose.runtime.MutableState;

import com.bravador.ai.chat.ChatModelThinkingDraft;

import navigation.ActionCallback;

public final class ChoiceAction implements ActionCallback {
    public final int classId;
    public final ActionCallback firstAction;
    public final ActionCallback secondAction;
    public final MutableState state;

    public ChoiceAction(ActionCallback firstAction, ActionCallback secondAction, MutableState state, int classId) {
        this.classId = classId;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                // The flag is cleared before either callback runs, so both already see it as
                // false; the sheet content builds mode 0 from its upgrade flag this way.
                this.state.setValue(Boolean.FALSE);
                this.firstAction.invoke();
                this.secondAction.invoke();
                break;
            case 1:
                // Runs the first action when no thinking draft is held, otherwise the second
                ((ChatModelThinkingDraft) this.state.getValue() == null ? this.firstAction : this.secondAction).invoke();
                return kotlin.Unit.INSTANCE;
            default:
                this.state.setValue(Boolean.FALSE);
                this.firstAction.invoke();
                this.secondAction.invoke();
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
