/*
 * Writes to a pair of Compose MutableStates in one of five ways chosen by kind: both false, both
 * true, both null, or through ChatComposables2.setDialogState with one of two fixed message
 * strings. invoke always returns Unit.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.MutableState;
import navigation.ActionCallback;

public final class DialogStateUpdater implements ActionCallback {
    public final int kind;
    public final MutableState first;
    public final MutableState second;

    public DialogStateUpdater(int kind, MutableState mutableState, MutableState mutableState2) {
        this.kind = kind;
        this.first = mutableState;
        this.second = mutableState2;
    }

    @Override
    public final Object invoke() {
        // Kind 4 and every value outside 0 to 3 set both states to true.
        switch (this.kind) {
            case 0:
                Boolean falseValue = Boolean.FALSE;
                MutableState mutableState = this.first;
                mutableState.setValue(falseValue);
                this.second.setValue(falseValue);
                break;
            case 1:
                // Kinds 1 and 2 differ only in the message text given to setDialogState, which
                // receives both states.
                ChatComposables2.setDialogState(this.first, this.second, "暂时无法打开，请稍后重试");
                break;
            case 2:
                ChatComposables2.setDialogState(this.first, this.second, "网址无效");
                break;
            case 3:
                // Both states must accept null here, while kinds 0 and 4 store Boolean values in
                // the same fields.
                this.first.setValue(null);
                this.second.setValue(null);
                break;
            default:
                Boolean trueValue = Boolean.TRUE;
                MutableState mutableState2 = this.first;
                mutableState2.setValue(trueValue);
                this.second.setValue(trueValue);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
