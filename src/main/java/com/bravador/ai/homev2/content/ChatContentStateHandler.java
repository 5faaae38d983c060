/*
 * Routes one incoming value to one of three ChatContentKt handlers, chosen by a selector fixed at
 * construction. The shared MutableState and the wrapped callback go along with the value, so one
 * class can act as the text-submit, magic-run-select or magic-run-apply callback.
 */
package com.bravador.ai.homev2.content;

import androidx.compose.runtime.MutableState;

import com.bravador.ai.home.webbrowser.MagicRunSelection;

import navigation.ValueCallback2;

public final class ChatContentStateHandler implements ValueCallback2 {
    public final int selector;
    public final ValueCallback2 action;
    public final MutableState state;

    public ChatContentStateHandler(int i, MutableState mutableState, ValueCallback2 valueCallback2) {
        this.selector = i;
        this.action = valueCallback2;
        this.state = mutableState;
    }

    public final Object invoke(Object parameter) {
        switch (this.selector) {
            case 0: {
                MutableState mutableState = this.state;
                // Selector 0 expects a String, and any other type fails the cast with
                // ClassCastException.
                String string = (String) parameter;
                return ChatContentKt.onTextSubmitted(this.action, mutableState, string);
            }
            case 1: {
                MutableState mutableState = this.state;
                MagicRunSelection magicRunSelection = (MagicRunSelection) parameter;
                return ChatContentKt.onMagicRunSelected(this.action, mutableState, magicRunSelection);
            }
        }
        // Every selector other than 0 or 1 ends up here and is treated as applying a
        // MagicRunSelection.
        MutableState mutableState = this.state;
        MagicRunSelection magicRunSelection = (MagicRunSelection) parameter;
        return ChatContentKt.onMagicRunApplied(this.action, mutableState, magicRunSelection);
    }
}
