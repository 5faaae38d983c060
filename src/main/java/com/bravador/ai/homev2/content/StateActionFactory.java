/*
 * Captures a string and two MutableState holders and, on each invoke, passes them to one
 * ChatContentKt call chosen by kind. Kind 0 calls applyTextToStates, kind 1 isTextInStates, and
 * any other kind commitTextToStates. Although the constructor takes the text first, each call
 * receives first, second, then text, and its result is returned as is.
 */
package com.bravador.ai.homev2.content;

import androidx.compose.runtime.MutableState;

public final class StateActionFactory implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final MutableState first;
    public final MutableState second;
    public final String text;

    public StateActionFactory(String str, MutableState first, MutableState second, int kind) {
        this.kind = kind;
        this.text = str;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ChatContentKt.applyTextToStates(this.first, this.second, this.text);
            case 1:
                return ChatContentKt.isTextInStates(this.first, this.second, this.text);
            default:
                return ChatContentKt.commitTextToStates(this.first, this.second, this.text);
        }
    }
}
