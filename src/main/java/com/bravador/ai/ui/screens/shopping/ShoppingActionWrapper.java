/*
 * Wraps an action so it runs with or without a buy-click event first. With selector 0 the click is
 * logged under a fixed key, with no page and empty metadata, before the action runs, and Unit is
 * returned; any other selector just runs the action.
 */
package com.bravador.ai.ui.screens.shopping;

import com.bravador.ai.analyze.PageTracker;
import kotlin.Unit;
import navigation.ActionCallback;

public final class ShoppingActionWrapper implements ActionCallback {
    // Chooses whether the buy click is tracked before running the action.
    public final int selector;
    public final ActionCallback action;

    public ShoppingActionWrapper(ActionCallback action, int selector) {
        this.selector = selector;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                PageTracker.INSTANCE.trackClick("shopping.detail.buy", null, kotlin.collections.MapsKt.emptyMap());

                // The click is tracked first, so it is still recorded when the action throws.
                this.action.invoke();
                return Unit.INSTANCE;
            default:
                // The action's own result is dropped and TRUE is returned in its place.
                this.action.invoke();
                return Boolean.TRUE;
        }
    }

}
