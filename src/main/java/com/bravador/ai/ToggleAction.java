/*
 * Sets a MutableState to false, then hands the same ChatSession to one of two callbacks, picked by
 * a flag fixed at construction.
 */
package com.bravador.ai;

import androidx.compose.runtime.MutableState;

import com.bravador.ai.chat.ChatSession;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ValueCallback2;

public final class ToggleAction implements ActionCallback {
    public final boolean useFirst;
    public final ValueCallback2 firstCallback;
    public final ChatSession session;
    public final ValueCallback2 secondCallback;
    public final MutableState state;

    public ToggleAction(boolean useFirst, ValueCallback2 firstCallback, ChatSession session, ValueCallback2 secondCallback, MutableState state) {
        this.useFirst = useFirst;
        this.firstCallback = firstCallback;
        this.session = session;
        this.secondCallback = secondCallback;
        this.state = state;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        // The state is set to false before the callback runs, so the callback already sees it as
        // false.
        this.state.setValue(Boolean.FALSE);
        // Only one callback is called; the other is never dereferenced on that path, so a null
        // there is not touched.
        if (this.useFirst) {
            this.firstCallback.invoke(this.session);
        } else {
            this.secondCallback.invoke(this.session);
        }
        return Unit.INSTANCE;
    }
}
