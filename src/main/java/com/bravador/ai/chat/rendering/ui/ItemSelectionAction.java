/*
 * Click action that reports an entry's unit id to callbacks.onSelect; kind 0 reads the id from a
 * MarkdownUnit and any other kind reads it from an AssistantBlock. It returns Unit after the
 * callback runs.
 */
package com.bravador.ai.chat.rendering.ui;

import kotlin.Unit;
import navigation.ActionCallback;
import chat.render.AssistantBlock;
import chat.render.ChatListEntry;
import chat.render.MarkdownUnit;

public final class ItemSelectionAction implements ActionCallback {
    public final int kind;
    public final ChatMessageListEntryCallbacks callbacks;
    public final ChatListEntry entry;

    /**
     * The entry's runtime type must match the kind, or the cast in invoke throws
     * ClassCastException.
     */
    public ItemSelectionAction(int n, ChatListEntry rowUnit, ChatMessageListEntryCallbacks callbacks) {
        this.kind = n;
        this.callbacks = callbacks;
        this.entry = rowUnit;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
            	AssistantBlock assistantBlock = (AssistantBlock)entry;
                this.callbacks.onSelect.invoke(assistantBlock.descriptor.unitId);
                break;
            }
            case 0: {
            	MarkdownUnit markdownUnit = (MarkdownUnit)entry;
                this.callbacks.onSelect.invoke(markdownUnit.descriptor.unitId);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
