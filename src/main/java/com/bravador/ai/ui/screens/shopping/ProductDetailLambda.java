/*
 * Lets Compose run ShoppingLandingProductCardsKt.FeedSales again for a captured product, passing
 * the composer and refreshed change flags.
 */
package com.bravador.ai.ui.screens.shopping;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.shopping.ShoppingProduct;

import kotlin.Unit;
import navigation.ComposableSlot;

public final class ProductDetailLambda implements ComposableSlot {
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;
    public final ShoppingProduct product;
    public final int $$changed;

    public ProductDetailLambda(ShoppingProduct product, int changed, int variant) {
        this.variant = variant;
        this.product = product;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Variant 0 and all other values run identical code, so variant never changes which
        // composable is called.
        switch (variant) {
            case 0: {
                // The stored flags get bit 1 ORed in before updateChangedFlags normalizes them;
                // for $$changed = 6, the value handed to updateChangedFlags is 7.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                ShoppingLandingProductCardsKt.FeedSales(this.product, composer, iUpdateChangedFlags);
                break;
            }
            default: {
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                ShoppingLandingProductCardsKt.FeedSales(this.product, composer, iUpdateChangedFlags);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
