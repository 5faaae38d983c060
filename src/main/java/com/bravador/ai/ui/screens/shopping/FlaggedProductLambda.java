/*
 * Captures a product, an alpha, an enabled flag and two change-flag words so that Compose can run
 * ShoppingLandingProductCardsKt.FeedSeller again with the same arguments when its scope is
 * recomposed.
 */
package com.bravador.ai.ui.screens.shopping;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.shopping.ShoppingProduct;

import kotlin.Unit;
import navigation.ComposableSlot;

public final class FlaggedProductLambda implements ComposableSlot {
    public final ShoppingProduct product;
    public final float $alpha;
    public final boolean $enabled;
    public final int $$changed;
    public final int $$changed1;

    public FlaggedProductLambda(ShoppingProduct shoppingProduct, float f, boolean z, int i, int i2) {
        this.product = shoppingProduct;
        this.$alpha = f;
        this.$enabled = z;
        this.$$changed = i;
        this.$$changed1 = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Bit 1 is ORed into the first flag word before it is normalized, while $$changed1 is
        // passed on as stored.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        ShoppingLandingProductCardsKt.FeedSeller(this.product, this.$alpha, this.$enabled, composer, iUpdateChangedFlags, this.$$changed1);
        return Unit.INSTANCE;
    }
}
