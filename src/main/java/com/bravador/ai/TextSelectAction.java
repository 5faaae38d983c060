/*
 * Passes a search suggestion's query string to the onSelect callback when invoked. The kind from
 * the constructor picks one of four branches, but each makes the same call and returns Unit, so
 * every kind behaves alike.
 */
package com.bravador.ai;

import com.bravador.ai.home.HomeWebBrowserSearchSuggestion;

public final class TextSelectAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final kotlin.jvm.functions.Function1 onSelect;
    public final HomeWebBrowserSearchSuggestion item;

    /**
     * A null onSelect or item makes invoke throw NullPointerException.
     */
    public TextSelectAction(kotlin.jvm.functions.Function1 onSelect, HomeWebBrowserSearchSuggestion item, int kind) {
        this.kind = kind;
        this.onSelect = onSelect;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // getQuery is read at invoke time, not at construction.
                this.onSelect.invoke(this.item.getQuery());
                return kotlin.Unit.INSTANCE;
            case 1:
                this.onSelect.invoke(this.item.getQuery());
                return kotlin.Unit.INSTANCE;
            case 2:
                this.onSelect.invoke(this.item.getQuery());
                return kotlin.Unit.INSTANCE;
            default:
                this.onSelect.invoke(this.item.getQuery());
                return kotlin.Unit.INSTANCE;
        }
    }
}
