/*
 * An index callback over a stored list. Any kind outside 0 to 6 returns the content type of the
 * ChatMarkdownBlock at that index, while kinds 0 to 6 only fetch the element and return null. The
 * index arrives as any Number and is truncated by intValue.
 */
package com.bravador.ai.chat;

import chat.render.ChatMarkdownBlock;
import java.util.List;
import navigation.ValueCallback2;

public final class ContentTypeLookup implements ValueCallback2 {
    public final int kind;
    public final List items;

    public ContentTypeLookup(List items, int kind) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final Object invoke(Object index) {
        // Every branch calls get, so an index outside the list throws, with the usual List
        // implementations, even for the kinds that return null.
        switch (this.kind) {
            case 0:
                int intValue = ((Number) index).intValue();
                this.items.get(intValue);
                return null;
            case 1:
                int intValue2 = ((Number) index).intValue();
                this.items.get(intValue2);
                return null;
            case 2:
                int intValue3 = ((Number) index).intValue();
                this.items.get(intValue3);
                return null;
            case 3:
                int intValue4 = ((Number) index).intValue();
                this.items.get(intValue4);
                return null;
            case 4:
                int intValue5 = ((Number) index).intValue();
                this.items.get(intValue5);
                return null;
            case 5:
                int intValue6 = ((Number) index).intValue();
                this.items.get(intValue6);
                return null;
            case 6:
                int intValue7 = ((Number) index).intValue();
                this.items.get(intValue7);
                return null;
            default:
                int intValue8 = ((Number) index).intValue();
                // The cast throws ClassCastException if the element at that index is not a
                // ChatMarkdownBlock.
                ChatMarkdownBlock item = (ChatMarkdownBlock) this.items.get(intValue8);
                return item.getContentType();
        }
    }
}
