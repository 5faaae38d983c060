/*
 * Turns a zero-argument click into a call to onSubmit, shaped by selector. Selectors 0 and 1 pass
 * the query, and selector 2 sends ShoppingComposerAction.Send when the query has text. Any other
 * value records a click event and then passes the query.
 */
package com.bravador.ai.ui.screens.shopping;

import com.bravador.ai.analyze.PageTracker;
import kotlin.Unit;
import kotlin.text.StringsKt;
import navigation.ActionCallback;
import navigation.ValueCallback2;

public final class ShoppingSearchAction implements ActionCallback {
    // Chooses what is passed to the callback and whether a click is tracked.
    public final int selector;
    public final String query;
    public final ValueCallback2 onSubmit;

    /**
     * Fixes the selector at 2, so instances from this constructor only ever submit Send, and only
     * for a non-blank query.
     */
    public ShoppingSearchAction(String query, ValueCallback2 onSubmit) {
        this.selector = 2;
        this.query = query;
        this.onSubmit = onSubmit;
    }

    @Override
    public final Object invoke() {
        String eventName;
        switch (selector) {
            case 0:
                this.onSubmit.invoke(this.query);
                break;
            case 1:
                eventName = this.query;
                this.onSubmit.invoke(eventName);
                break;
            case 2:
                // isBlank is true for empty or whitespace-only text, so "  " sends nothing while
                // "shoes" sends Send; the query text itself is never passed on this path.
                if (!StringsKt.isBlank(this.query)) {
                    ShoppingComposerAction shoppingComposerAction = ShoppingComposerAction.Send;
                    this.onSubmit.invoke(shoppingComposerAction);
                }

                break;
            default:
                // Selector 3, and any other value outside 0 to 2, lands here; the click is
                // recorded before onSubmit runs.
                eventName = "shopping.more";
                // The page name is passed explicitly, with no metadata.
                PageTracker.INSTANCE.trackClick(eventName, "shopping.search", kotlin.collections.MapsKt.emptyMap());

                this.onSubmit.invoke(this.query);
        }
        return Unit.INSTANCE;
    }

    /**
     * Takes the callback first and the selector explicitly, unlike the constructor that fixes the
     * selector at 2.
     */
    public ShoppingSearchAction(ValueCallback2 onSubmit, String query, int selector) {
        this.selector = selector;
        this.onSubmit = onSubmit;
        this.query = query;
    }
}
