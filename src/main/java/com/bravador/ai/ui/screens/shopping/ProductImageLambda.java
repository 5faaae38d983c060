/*
 * Captures every argument of ProductSearchScreenKt.productImage so Compose can invoke it again
 * with the same inputs. These are the product and index, the modifier, the content scale, the
 * background color and the placeholder callback. invoke takes the composer from its first argument
 * and forwards everything in the same order as the constructor.
 */
package com.bravador.ai.ui.screens.shopping;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.layout.ContentScale;

import com.bravador.ai.shopping.ShoppingProduct;

import kotlin.Unit;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class ProductImageLambda implements ComposableSlot {
    public final ShoppingProduct product;
    public final int index;
    public final Modifier modifier;
    public final ContentScale contentScale;
    public final Color backgroundColor;
    /**
     * The placeholder callback is forwarded as is, so whatever it captured at construction time is
     * what productImage receives.
     */
    public final ValueCallback2 $placeholder;
    public final int $$changed;
    public final int $$changed1;

    public ProductImageLambda(ShoppingProduct product, int index, Modifier modifier, ContentScale contentScale, Color backgroundColor, ValueCallback2 placeholder, int changed, int changed1) {
        this.product = product;
        this.index = index;
        this.modifier = modifier;
        this.contentScale = contentScale;
        this.backgroundColor = backgroundColor;
        this.$placeholder = placeholder;
        this.$$changed = changed;
        this.$$changed1 = changed1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Only the first flag word is ORed with 1 and normalized; $$changed1 is forwarded
        // unchanged as the last argument.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        ProductSearchScreenKt.productImage(this.product, this.index, this.modifier, this.contentScale, this.backgroundColor, this.$placeholder, composer, iUpdateChangedFlags, this.$$changed1);
        return Unit.INSTANCE;
    }
}
