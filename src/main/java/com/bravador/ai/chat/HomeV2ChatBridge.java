/*
 * Calls HomeV2ChatAssistantContent.invoke$close with false on the stored state, then passes the
 * stored text to the callback. The close always comes first, so the callback runs after the state
 * update, and both $classId branches behave the same.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class HomeV2ChatBridge implements Function0 {
    public final int $classId;
    public final Function1 callback;
    public final String text;
    public final MutableState state;

    public HomeV2ChatBridge(Function1 callback, String text, MutableState state, int classId) {
        this.$classId = classId;
        this.callback = callback;
        this.text = text;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.$classId) {
            case 0:
                HomeV2ChatAssistantContent.invoke$close(this.state, false);
                this.callback.invoke(this.text);
                return kotlin.Unit.INSTANCE;
            default:
                HomeV2ChatAssistantContent.invoke$close(this.state, false);
                this.callback.invoke(this.text);
                return kotlin.Unit.INSTANCE;
        }
    }
}
