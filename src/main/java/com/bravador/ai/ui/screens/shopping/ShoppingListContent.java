/*
 * Replays JdPurchaseAuthorizationPrompt with a captured pending purchase, controller and dismiss
 * callback whenever it is called with a Composer. Both kind branches run the same call. The first
 * flags word gets bit 0 forced on and passes through updateChangedFlags, the second is passed
 * unchanged.
 */
package com.bravador.ai.ui.screens.shopping;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.shopping.JdPendingPurchase;
import com.bravador.ai.shopping.ProductSearchController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ShoppingListContent implements Function2 {

   public final int kind;

   /**
    * These three arguments are fixed at construction; a different purchase or controller reaches
    * the prompt only through a new instance.
    */
   public final JdPendingPurchase pending;
   public final ProductSearchController controller;
   public final Function0 onDismiss;
   public final int changedFlags;
   public final int changedFlags1;

   public ShoppingListContent(JdPendingPurchase pending, ProductSearchController controller, Function0 onDismiss, int changedFlags, int changedFlags1, int kind) {
      this.kind = kind;
      this.pending = pending;
      this.controller = controller;
      this.onDismiss = onDismiss;
      this.changedFlags = changedFlags;
      this.changedFlags1 = changedFlags1;
   }

   @Override
   public final Object invoke(Object composerObj, Object changed) {
      Composer composer = (Composer)composerObj;
      ((Integer)changed).intValue();
      switch (this.kind) {
      case 0: {
         // Forces the lowest bit on, for example 4 becomes 5 and 5 stays 5.
         int flags = changedFlags | 1;
         int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(flags);
         int defaultFlags = changedFlags1;
         JdPurchaseConfirmationDialogKt.JdPurchaseAuthorizationPrompt(pending, controller, onDismiss, composer, updatedFlags, defaultFlags);
         break;
      }
      default: {
         int flags = changedFlags | 1;
         int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(flags);
         int defaultFlags = changedFlags1;
         JdPurchaseConfirmationDialogKt.JdPurchaseAuthorizationPrompt(pending, controller, onDismiss, composer, updatedFlags, defaultFlags);
         break;
      }
      }

      return Unit.INSTANCE;
   }
}
