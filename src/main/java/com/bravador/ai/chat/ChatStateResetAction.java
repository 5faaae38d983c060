/*
 * Runs one of two actions over a list, an index and three MutableState holders. Kind 0 resets the
 * selection state; any other kind delegates to ChatContentKt.renderContent with all five values
 * and returns its result.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.MutableState;

import com.bravador.ai.homev2.content.ChatContentKt;

import java.util.List;

import navigation.ActionCallback;

public final class ChatStateResetAction implements ActionCallback {
    public final int kind;
    public final List items;
    public final int index;
    public final MutableState selectedState;
    public final MutableState pendingState;
    public final MutableState visibleState;

    public ChatStateResetAction(List list, int index, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, int kind) {
        this.kind = kind;
        this.items = list;
        this.index = index;
        this.selectedState = mutableState;
        this.pendingState = mutableState2;
        this.visibleState = mutableState3;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.selectedState.setValue(null);
                // With an empty list only the selection is cleared. Otherwise pending is cleared
                // too, and the flag becomes true at index 0 or below: index 0 gives true and index
                // 3 gives false.
                if (!this.items.isEmpty()) {
                    this.pendingState.setValue(null);
                    boolean atStart = this.index <= 0;
                    ChatComposables2.setFlag(this.visibleState, atStart);
                }
                return kotlin.Unit.INSTANCE;
            default:
                {
                    MutableState pendingState = this.pendingState;
                    MutableState visibleState = this.visibleState;
                    return ChatContentKt.renderContent(this.items, this.index, this.selectedState, pendingState, visibleState);
                }
        }
    }
}
