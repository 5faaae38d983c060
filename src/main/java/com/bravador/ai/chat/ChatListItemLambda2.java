/*
 * Maps a list index to an item result. The argument is read as a Number, its int value picks an
 * element from items, and itemContent is applied to that element, with its result returned. Every
 * kind takes the same path.
 */
package com.bravador.ai.chat;

import java.util.List;

public final class ChatListItemLambda2 implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final kotlin.jvm.functions.Function1 itemContent;
    public final List items;

    public ChatListItemLambda2(int kind, List items, kotlin.jvm.functions.Function1 itemContent) {
        this.kind = kind;
        this.itemContent = itemContent;
        this.items = items;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        kotlin.jvm.functions.Function1 itemContent = this.itemContent;
        List items = this.items;
        switch (kind) {
            case 0: {
                // An index outside the list throws IndexOutOfBoundsException from List.get. An
                // argument that is not a Number throws ClassCastException.
                Object item = items.get(((Number) obj).intValue());
                return itemContent.invoke(item);
            }
            case 1: {
                Object item = items.get(((Number) obj).intValue());
                return itemContent.invoke(item);
            }
            case 2: {
                Object item = items.get(((Number) obj).intValue());
                return itemContent.invoke(item);
            }
            default: {
                Object item = items.get(((Number) obj).intValue());
                return itemContent.invoke(item);
            }
        }
    }
}
