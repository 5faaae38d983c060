/*
 * Boxes the answer of an open-capability check for a savings mini-program destination. Selector 0
 * asks the product search host and any other value asks the shopping feed host, with the stored
 * Context passed to both.
 */
package com.bravador.ai.ui.screens.shopping;

import android.content.Context;

import com.bravador.ai.savings.SavingsMiniProgramDestination;
import navigation.ValueCallback2;

public final class SavingsPredicate implements ValueCallback2 {

    // Chooses which screen's check is applied.
    public final int selector;
    public final Context context;

    public SavingsPredicate(Context context, int selector) {
        this.selector = selector;
        this.context = context;
    }

    @Override
    public final Object invoke(Object arg) {
        Boolean supported;
        switch (selector) {
            case 0:
                // arg must be a SavingsMiniProgramDestination; any other type throws
                // ClassCastException.
                supported = Boolean.valueOf(ProductSearchScreenKt$ProductSearchHost$4$1.canOpen(context, (SavingsMiniProgramDestination)arg));
                 break;
            default:
                supported = Boolean.valueOf(ShoppingFeedHostKt$ShoppingFeedHost$11$1.canOpen(context, (SavingsMiniProgramDestination)arg));
                 break;
        }
        return supported;
    }

}
