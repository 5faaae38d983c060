/*
 * Callback that writes a fixed value into one captured MutableState, chosen by selector: 0
 * NicknameEditor, 1 the string "binding", 2 FALSE, 3 EditProfile, and any other value except 4
 * TRUE. Selector 4 instead reads the state and completes the CompletableDeferred it holds.
 */
package com.bravador.ai;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import navigation.ActionCallback;

public final class StateUpdateAction implements ActionCallback {
    public final int selector;
    /**
     * The value type depends on the selector, so the state must hold what that branch writes or
     * reads; a value that is not a deferred under selector 4 throws ClassCastException.
     */
    public final MutableState state;

    public StateUpdateAction(MutableState state, int selector) {
        this.selector = selector;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                MutableState mutableState = this.state;
                mutableState.setValue(SettingsProfilePage.NicknameEditor);
                return Unit.INSTANCE;
            case 1:
                MutableState mutableState2 = this.state;
                mutableState2.setValue("binding");
                return Unit.INSTANCE;
            case 2:
                MutableState mutableState3 = this.state;
                mutableState3.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 3:
                MutableState mutableState4 = this.state;
                mutableState4.setValue(SettingsProfilePage.EditProfile);
                return Unit.INSTANCE;
            case 4:
                // Completes the pending deferred held in the state, if any.
                kotlinx.coroutines.CompletableDeferred pending = (kotlinx.coroutines.CompletableDeferred) this.state.getValue();
                // A null state means nothing is pending, so the call has no effect; complete
                // returns false, without error, if the deferred was already completed.
                if (pending != null) {
                    pending.complete(Unit.INSTANCE);
                }
                return Unit.INSTANCE;
            default:
                MutableState mutableState5 = this.state;
                mutableState5.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}
