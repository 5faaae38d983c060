/*
 * Hides something by writing false into visibleState, then runs the wrapped action.
 */
package com.bravador.ai.chat.skills;

import androidx.compose.runtime.MutableState;

public final class DismissAction implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final kotlin.jvm.functions.Function0 action;
    public final MutableState visibleState;

    public DismissAction(kotlin.jvm.functions.Function0 action, MutableState visibleState, int variant) {
        this.variant = variant;
        this.action = action;
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke() {
        // All three branches are identical, so variant does not change behavior.
        switch (variant) {
            case 0:
                {
                    // Hiding first means the action already sees the hidden state, and if the
                    // action throws, the state still stays false.
                    visibleState.setValue(Boolean.FALSE);
                    action.invoke();
                    break;
                }
            case 1:
                {
                    visibleState.setValue(Boolean.FALSE);
                    action.invoke();
                    break;
                }
            default:
                {
                    visibleState.setValue(Boolean.FALSE);
                    action.invoke();
                    break;
                }
        }
        return kotlin.Unit.INSTANCE;
    }
}
