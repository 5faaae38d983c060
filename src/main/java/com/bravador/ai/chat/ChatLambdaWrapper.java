/*
 * Holds the arguments for ChatScreenActions.ChatBrowserUseBlockContent and renders that block
 * again whenever invoke is given a Composer. The stored id picks a switch branch, but every branch
 * makes the same call with the same arguments.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class ChatLambdaWrapper implements ComposableSlot {
    public final int changed;
    public final int id;
    public final boolean selected;
    public final boolean expanded;
    public final ValueCallback2 onAction;
    public final ChatBrowserUseBlock block;

    /**
     * The constructor takes block first and id last, an order that differs from the field
     * declarations, so callers must follow the parameter list rather than the field list.
     */
    public ChatLambdaWrapper(ChatBrowserUseBlock block, boolean selected, boolean expanded, ValueCallback2 onAction, int changed, int id) {
        this.id = id;
        this.block = block;
        this.selected = selected;
        this.expanded = expanded;
        this.onAction = onAction;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Any id value, 0 or otherwise, reaches ChatBrowserUseBlockContent with identical
        // arguments.
        switch (this.id) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // The low bit of the stored changed value is set before updateChangedFlags, and
                // the result becomes the last argument. The second invoke argument is only
                // null-checked through getClass and is otherwise ignored.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatScreenActions.ChatBrowserUseBlockContent(this.block, this.selected, this.expanded, this.onAction, composer, iUpdateChangedFlags);
                break;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatScreenActions.ChatBrowserUseBlockContent(this.block, this.selected, this.expanded, this.onAction, composer2, iUpdateChangedFlags2);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
