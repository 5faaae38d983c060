/*
 * Replays ProductCashback for a captured cashback model and modifier whenever it is called with a
 * Composer; kind has no effect because both branches are the same. Only one flags word is kept,
 * and it has bit 0 forced on before updateChangedFlags.
 */
package com.bravador.ai.ui.screens.shopping;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.shopping.ShoppingCashback;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShoppingPanelContent implements Function2 {

   public final int kind;

   public final ShoppingCashback model;
   public final Modifier modifier;
   public final int changedFlags;

   public ShoppingPanelContent(ShoppingCashback model, Modifier modifier, int changedFlags, int kind) {
      this.kind = kind;
      this.model = model;
      this.modifier = modifier;
      this.changedFlags = changedFlags;
   }

   @Override
   public final Object invoke(Object composerObj, Object changed) {
      Composer composer = (Composer)composerObj;
      ((Integer)changed).intValue();
      switch (this.kind) {
      case 0: {
         // For example 2 becomes 3, so the call always runs with the force bit set.
         int flags = changedFlags | 1;
         int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(flags);
         ProductCashbackKt.ProductCashback(model, modifier, composer, updatedFlags);
         break;
      }
      default: {
         int flags = changedFlags | 1;
         int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(flags);
         ProductCashbackKt.ProductCashback(model, modifier, composer, updatedFlags);
         break;
      }
      }

      return Unit.INSTANCE;
   }
}
