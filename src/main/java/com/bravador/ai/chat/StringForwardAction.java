/*
 * An action that reads the attachment's id, passes it to the stored callback and returns Unit.
 * Every kind value, including unknown ones, follows the same path.
 */
package com.bravador.ai.chat;

import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ValueCallback2;

public final class StringForwardAction implements ActionCallback {
    public final int kind;

    public final ValueCallback2 callback;

    public final ChatAttachment holder;

    /**
     * Neither argument is checked; a null callback or holder fails only when invoke runs.
     */
    public StringForwardAction(ValueCallback2 callback, ChatAttachment holder, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        String id;
        switch (this.kind) {
            case 0:
                // getId is called at invoke time, so the id sent is the holder's current id, not
                // one captured at construction.
                id = holder.getId();
                callback.invoke(id);
                break;
            case 1:
                id = holder.getId();
                callback.invoke(id);
                break;
            case 2:
                id = holder.getId();
                callback.invoke(id);
                break;
            case 3:
                id = holder.getId();
                callback.invoke(id);
                break;
            case 4:
                id = holder.getId();
                callback.invoke(id);
                break;
            default:
                id = holder.getId();
                callback.invoke(id);
                break;
        }
        return Unit.INSTANCE;
    }
}
