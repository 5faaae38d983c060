/*
 * Replays ProductPriceHistory with a captured price history and modifier whenever it is called
 * with a Composer; both kind branches make the same call. A single flags word is kept, and it has
 * bit 0 forced on before updateChangedFlags.
 */
package com.bravador.ai.ui.screens.shopping;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.shopping.ShoppingPriceHistory;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShoppingTopBarContent implements Function2 {

   // Selects which composable variant this lambda runs.
   public final int kind;

   /**
    * Fixed at construction, so a different history needs a new instance.
    */
   public final ShoppingPriceHistory state;
   public final Modifier modifier;
   public final int changedFlags;

   public ShoppingTopBarContent(ShoppingPriceHistory state, Modifier modifier, int changedFlags, int kind) {
      this.kind = kind;
      this.state = state;
      this.modifier = modifier;
      this.changedFlags = changedFlags;
   }

   @Override
   public final Object invoke(Object composerObj, Object changed) {
      // Unlike the sibling classes, the changed argument is never unboxed here, so any value, null
      // included, is accepted.
      Composer composer = (Composer)composerObj;
      switch (this.kind) {
      case 0: {
         // For example 4 becomes 5, and an odd value is left as is.
         int flags = changedFlags | 1;
         int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(flags);
         ProductPriceHistoryKt.ProductPriceHistory(state, modifier, composer, updatedFlags);
         break;
      }
      default: {
         int flags = changedFlags | 1;
         int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(flags);
         ProductPriceHistoryKt.ProductPriceHistory(state, modifier, composer, updatedFlags);
         break;
      }
      }

      return Unit.INSTANCE;
   }
}
