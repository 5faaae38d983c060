/*
 * Replays one of two composables for a sub-message and its callback. Kinds 0 to 2 render
 * ChatSubMessageItem, and kind 3 or any other value renders ChatSubMessageCard. Each form gets the
 * same state, the same callback and a refreshed mask. The incoming int argument is unboxed and
 * otherwise ignored.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class ChatContentComposable3 implements ComposableSlot {
    public final int kind;

    public final ChatSubMessage state;

    public final ValueCallback2 content;

    public final int changedFlags;

    public ChatContentComposable3(ChatSubMessage state, ValueCallback2 content, int changedFlags, int kind) {
        this.kind = kind;
        this.state = state;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int kind = this.kind;
        Composer composer = (Composer) o;
        // The cast throws ClassCastException when the second argument is not an Integer, and the
        // unboxing in each branch throws on null, before any rendering happens.
        Integer changedFlags = (Integer) o1;
        // Cases 0, 1 and 2 are identical, and so are case 3 and the default. For non-negative
        // kinds, only whether kind is below 3 matters; negative kinds fall to the card branch.
        switch (kind) {
            case 0:
                changedFlags.intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ChatComposables2.ChatSubMessageItem(state, content, composer, changed);
                break;
            case 1:
                changedFlags.intValue();
                int changed1 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ChatComposables2.ChatSubMessageItem(state, content, composer, changed1);
                break;
            case 2:
                changedFlags.intValue();
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ChatComposables2.ChatSubMessageItem(state, content, composer, changed2);
                break;
            case 3:
                changedFlags.intValue();
                int changed3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ChatComposables2.ChatSubMessageCard(state, content, composer, changed3);
                break;
            default:
                changedFlags.intValue();
                int changed4 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ChatComposables2.ChatSubMessageCard(state, content, composer, changed4);
                break;
        }
        return Unit.INSTANCE;
    }
}
