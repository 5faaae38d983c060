/*
 * Wraps a one-argument callback and a ShoppingOfferHelp into a no-argument action: invoking it
 * hands the stored offer to the callback and returns Unit.
 */
package com.bravador.ai.ui.screens.shopping;

import com.bravador.ai.shopping.ShoppingOfferHelp;

import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ValueCallback2;

public final class DividerUpdateLambda implements ActionCallback {
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;
    public final ValueCallback2 callback;
    public final ShoppingOfferHelp product;

    public DividerUpdateLambda(ValueCallback2 valueCallback2, ShoppingOfferHelp shoppingOfferHelp, int variant) {
        this.variant = variant;
        this.callback = valueCallback2;
        this.product = shoppingOfferHelp;
    }

    @Override
    public final Object invoke() {
        // Variant 0 and every other value pass the same stored product to the callback, so the
        // variant never changes behavior.
        switch (this.variant) {
            case 0: {
                this.callback.invoke(this.product);
                break;
            }
            default: {
                this.callback.invoke(this.product);
                break;
            }
        }
        // Unit is returned no matter what the callback returns, so its result is dropped.
        return Unit.INSTANCE;
    }
}
