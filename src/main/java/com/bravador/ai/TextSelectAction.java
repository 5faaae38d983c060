package com.bravador.ai;

import com.bravador.ai.home.HomeWebBrowserSearchSuggestion;

/**
 * Every kind does the same thing: it hands the suggestion's query to onSelect. Kind changes
 * nothing.
 */
public final class TextSelectAction implements s4.a_2 {
    public final int kind;
    public final s4.k_2 onSelect;
    public final HomeWebBrowserSearchSuggestion item;

    public TextSelectAction(s4.k_2 onSelect, HomeWebBrowserSearchSuggestion item, int kind) {
        this.kind = kind;
        this.onSelect = onSelect;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // The query is read at click time, not when the action is built.
                this.onSelect.invoke(this.item.query);
                return kotlin.v.a;
            case 1:
                this.onSelect.invoke(this.item.query);
                return kotlin.v.a;
            case 2:
                this.onSelect.invoke(this.item.query);
                return kotlin.v.a;
            default:
                this.onSelect.invoke(this.item.query);
                return kotlin.v.a;
        }
    }
}
