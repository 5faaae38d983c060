/*
 * Lets Compose run one of two product card composables again with captured arguments: variant 0
 * calls ShoppingLandingProductCardsKt.FeedProductSection and any other variant calls FeedTags,
 * each with the same product, modifier and composer.
 */
package com.bravador.ai.ui.screens.shopping;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.shopping.ShoppingProduct;

import kotlin.Unit;
import navigation.ComposableSlot;

public final class ModifiedProductDetailLambda implements ComposableSlot {
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;
    public final ShoppingProduct product;
    public final Modifier modifier;
    public final int $$changed;
    public final int $$changed1;

    public ModifiedProductDetailLambda(ShoppingProduct product, Modifier modifier, int changed, int changed1, int variant) {
        this.variant = variant;
        this.product = product;
        this.modifier = modifier;
        this.$$changed = changed;
        this.$$changed1 = changed1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        switch (variant) {
            case 0: {
                // Here the second stored word, $$changed1, is ORed with 1 and normalized, while
                // $$changed passes through unchanged. The flags come before composer, modifier and
                // product in the call.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed1 | 1);
                ShoppingLandingProductCardsKt.FeedProductSection(this.$$changed, iUpdateChangedFlags, composer, this.modifier, this.product);
                break;
            }
            default:
                // FeedTags uses the opposite arrangement: $$changed gets the OR with 1 and
                // normalization, and $$changed1 is passed as stored.
                ShoppingLandingProductCardsKt.FeedTags(RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$changed1, composer, this.modifier, this.product);
                break;
        }
        return Unit.INSTANCE;
    }
}
