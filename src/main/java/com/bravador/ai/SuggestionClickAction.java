/*
 * When invoked, calls onSelect with the item's query; SearchResultItemsContent creates it with
 * either onOpen or onLongPress as the callback. All four kind branches, 0 to 2 and the default,
 * make the same call.
 */
package com.bravador.ai;

import com.bravador.ai.home.HomeWebBrowserLocalSearchResult;

import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ValueCallback2;

public final class SuggestionClickAction implements ActionCallback {
    /**
     * 0 and 1 come from kind 0 rows and 2 and 3 from the other branch; the value does not change
     * the result.
     */
    public final int kind;
    public final ValueCallback2 onSelect;
    public final HomeWebBrowserLocalSearchResult item;

    public SuggestionClickAction(ValueCallback2 onSelect, HomeWebBrowserLocalSearchResult item, int kind) {
        this.kind = kind;
        this.onSelect = onSelect;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {

            case 0: {
                // The query is read when the action is invoked, not when it is constructed.
                String str = this.item.getQuery();
                this.onSelect.invoke(str);
                return Unit.INSTANCE;
            }
            case 1: {
                String str = this.item.getQuery();
                this.onSelect.invoke(str);
                return Unit.INSTANCE;
            }
            case 2: {
                String str = this.item.getQuery();
                this.onSelect.invoke(str);
                return Unit.INSTANCE;
            }
            default: {
                String str = this.item.getQuery();
                this.onSelect.invoke(str);
                return Unit.INSTANCE;
            }
        }
    }
}
