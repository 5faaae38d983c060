/*
 * SearchResultItemsContent builds this only for rows whose source is SearchHistory, with kind 0 or
 * 1 depending on its branch; both kinds run the same two steps.
 */
package com.bravador.ai;

import androidx.compose.runtime.MutableState;

import com.bravador.ai.home.HomeWebBrowserLocalSearchResult;

import java.util.Set;

import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ValueCallback2;

/**
 * Delete callback for a search-history row. It stores the current set without the item's query
 * into historyState, then passes the query to onSelect.
 */
public final class HistoryItemAction implements ActionCallback {
    /**
     * Set by the creator; the switch handles 1 and every other value in the same way.
     */
    public final int kind;
    public final HomeWebBrowserLocalSearchResult item;
    public final ValueCallback2 onSelect;
    public final MutableState historyState;

    public HistoryItemAction(HomeWebBrowserLocalSearchResult item, ValueCallback2 onSelect, MutableState historyState, int kind) {
            this.kind = kind;
            this.item = item;
            this.onSelect = onSelect;
            this.historyState = historyState;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {

            default: {
                // The state must hold a Set, or the cast throws. minus builds a new set, so even
                // when the query is absent, setValue still receives a new object with the same
                // contents.
                this.historyState.setValue(kotlin.collections.SetsKt.minus((Set) this.historyState.getValue(), this.item.getQuery()));
                // The state is written before the callback runs, so onSelect already sees the set
                // without the query.
                this.onSelect.invoke(this.item.getQuery());
                return unit;
            }
            case 1: {
                this.historyState.setValue(kotlin.collections.SetsKt.minus((Set) this.historyState.getValue(), this.item.getQuery()));
                this.onSelect.invoke(this.item.getQuery());
                return unit;
            }
        }
    }
}
