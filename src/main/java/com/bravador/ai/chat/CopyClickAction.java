/*
 * Click callback that passes a fixed label and the stored text to the copy slot; mode chooses
 * which label is sent.
 */
package com.bravador.ai.chat;

import navigation.ActionCallback;
import navigation.ComposableSlot;
import kotlin.Unit;

public final class CopyClickAction implements ActionCallback {
    public final int mode;
    public final ComposableSlot onCopy;
    public final String text;

    public CopyClickAction(ComposableSlot composableSlot, String text, int mode) {
        this.mode = mode;
        this.onCopy = composableSlot;
        this.text = text;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // Mode 0 sends the first label along with the text.
                this.onCopy.invoke("复制", this.text);
                return Unit.INSTANCE;
            // Any mode other than 0 sends the second label with the same text.
            default:
                this.onCopy.invoke("复制代码", this.text);
                return Unit.INSTANCE;
        }
    }
}
