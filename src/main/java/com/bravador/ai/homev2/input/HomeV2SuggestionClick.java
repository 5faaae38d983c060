/*
 * Click callback for a search history row. It passes the row's query to the ValueCallback2; when
 * the query is null, kinds 0 and 1 fall back to the URL and other kinds fall back to the title.
 */
package com.bravador.ai.homev2.input;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ValueCallback2;

public final class HomeV2SuggestionClick implements ActionCallback {

    public final int kind;
    public final ValueCallback2 callback;
    public final HomeV2SearchHistoryRow suggestion;

    public HomeV2SuggestionClick(ValueCallback2 valueCallback2, HomeV2SearchHistoryRow homeV2SearchHistoryRow, int i) {
        this.kind = i;
        this.callback = valueCallback2;
        this.suggestion = homeV2SearchHistoryRow;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // For example, a row with no query but a URL passes the URL to the callback.
                String str = this.suggestion.getQuery();
                if (str == null) {
                    str = this.suggestion.getUrl();
                }
                this.callback.invoke(str);
                return Unit.INSTANCE;
            case 1:
                String str2 = this.suggestion.getQuery();
                if (str2 == null) {
                    str2 = this.suggestion.getUrl();
                }
                this.callback.invoke(str2);
                return Unit.INSTANCE;
            default:
                String str3 = this.suggestion.getQuery();
                if (str3 == null) {
                    // Unlike kinds 0 and 1, this branch falls back to the row's title instead of
                    // its URL.
                    str3 = this.suggestion.getTitle();
                }
                this.callback.invoke(str3);
                return Unit.INSTANCE;
        }
    }
}
