/*
 * Passes the stored ChatModel to the stored callback when invoked and returns Unit. Every $classId
 * branch makes the same call, so the id does not alter the result.
 */
package com.bravador.ai.chat;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ValueCallbackAction implements Function0 {
    public final int $classId;
    public final Function1 callback;
    public final ChatModel model;

    public ValueCallbackAction(Function1 callback, ChatModel model, int classId) {
        this.$classId = classId;
        this.callback = callback;
        this.model = model;
    }

    @Override
    public final Object invoke() {
        switch (this.$classId) {
            case 0:
                this.callback.invoke(this.model);
                return kotlin.Unit.INSTANCE;
            case 1:
                this.callback.invoke(this.model);
                return kotlin.Unit.INSTANCE;
            default:
                this.callback.invoke(this.model);
                return kotlin.Unit.INSTANCE;
        }
    }
}
