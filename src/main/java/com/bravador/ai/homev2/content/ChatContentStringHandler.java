/*
 * Captures a Context, a State and two MutableState holders, and passes them with the String given
 * to invoke to handleUrl when mode is 0 or to handleContent otherwise.
 */
package com.bravador.ai.homev2.content;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import navigation.ValueCallback2;

/**
 * String callback; {@code mode} picks the handler in {@link ChatContentKt}.
 */
public final class ChatContentStringHandler implements ValueCallback2 {
    public final int mode;
    public final Context appContext;
    public final State stateValue;
    public final MutableState stateHolder;
    public final MutableState errorState;

    /**
     * mode is the last parameter but is assigned first. The two MutableState parameters map in
     * order to stateHolder and then errorState, so swapping them at a call site compiles and
     * silently exchanges their roles.
     */
    public ChatContentStringHandler(Context context, State state, MutableState mutableState, MutableState mutableState2, int mode) {
        this.mode = mode;
        this.appContext = context;
        this.stateValue = state;
        this.stateHolder = mutableState;
        this.errorState = mutableState2;
    }

    @Override
    public final Object invoke(Object obj) {
        Object result;
        switch (this.mode) {
            case 0:
                // Both branches pass the same four captured values in the same order; only the
                // callee and the names of the locals differ.
                MutableState errorState = this.errorState;
                String url = (String) obj;
                result = ChatContentKt.handleUrl(
                    this.appContext,
                    this.stateValue,
                    this.stateHolder,
                    errorState,
                    url
                );
                break;
            default:
                MutableState errorState2 = this.errorState;
                String content = (String) obj;
                result = ChatContentKt.handleContent(
                    this.appContext,
                    this.stateValue,
                    this.stateHolder,
                    errorState2,
                    content
                );
                break;
        }
        return result;
    }
}
