/*
 * Turns a one-argument callback into a no-argument action that passes the product captured at
 * construction each time it runs. Kinds 0, 1 and any other take the same path, so kind does not
 * change the behaviour.
 */
package com.bravador.ai.ui.screens.shopping;

import com.bravador.ai.shopping.ShoppingProduct;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ProductSelectCallback implements Function0 {

   public final int kind;

   public final Function1 callback;
   public final ShoppingProduct product;

   public ProductSelectCallback(Function1 callback, ShoppingProduct product, int kind) {
      this.kind = kind;
      this.callback = callback;
      this.product = product;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
      case 0:
         // The product is passed on as is, null included.
         callback.invoke(product);
         break;
      case 1:
         callback.invoke(product);
         break;
      default:
         callback.invoke(product);
         break;
      }

      return Unit.INSTANCE;
   }
}
