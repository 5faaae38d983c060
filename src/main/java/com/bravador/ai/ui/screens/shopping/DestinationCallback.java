/*
 * Adapts a one-argument callback into a no-argument action by binding a value chosen by kind: an
 * empty string for kind 0, the Hub, Orders or Cashback destination for kinds 1, 4 and the rest, or
 * the Attach or Voice composer action for kinds 2 and 3.
 */
package com.bravador.ai.ui.screens.shopping;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DestinationCallback implements Function0 {

   public final int kind;

   public final Function1 callback;

   public DestinationCallback(Function1 callback, int kind) {
      this.kind = kind;
      this.callback = callback;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
      case 0:
         callback.invoke("");
         break;
      case 1:
         callback.invoke(ShoppingLandingDestination.Hub);
         break;
      case 2:
         callback.invoke(ShoppingComposerAction.Attach);
         break;
      case 3:
         callback.invoke(ShoppingComposerAction.Voice);
         break;
      case 4:
         callback.invoke(ShoppingLandingDestination.Orders);
         break;
      default:
         // Any kind outside 0 to 4, negative ones included, selects Cashback.
         callback.invoke(ShoppingLandingDestination.Cashback);
         break;
      }

      return Unit.INSTANCE;
   }
}
