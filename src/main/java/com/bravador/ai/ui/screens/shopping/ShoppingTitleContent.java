/*
 * Replays a text composable that takes a string, a modifier and two flags words, with kind
 * choosing between the search caption and the wallet toast. The first flags word has bit 0 forced
 * on and passes through updateChangedFlags; the second passes through untouched.
 */
package com.bravador.ai.ui.screens.shopping;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.wallet.WalletPresentation;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShoppingTitleContent implements Function2 {

   // Variant 0 renders the search caption, any other the wallet toast.
   public final int kind;

   /**
    * The same string feeds both composables, and only kind decides which one shows it.
    */
   public final String title;
   public final Modifier modifier;
   public final int changedFlags;
   public final int changedFlags1;

   public ShoppingTitleContent(String title, Modifier modifier, int changedFlags, int changedFlags1, int kind) {
      this.kind = kind;
      this.title = title;
      this.modifier = modifier;
      this.changedFlags = changedFlags;
      this.changedFlags1 = changedFlags1;
   }

   @Override
   public final Object invoke(Object composerObj, Object changed) {
      Composer composer = (Composer)composerObj;
      ((Integer)changed).intValue();
      switch (this.kind) {
      case 0: {
         // For example 2 (0b10) becomes 3 (0b11).
         int flags = changedFlags | 1;
         int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(flags);
         int defaultFlags = changedFlags1;
         ProductSearchScreenKt.caption(title, modifier, composer, updatedFlags, defaultFlags);
         break;
      }
      // Any kind other than 0, negative ones included, shows the wallet toast.
      default: {
         int flags = changedFlags | 1;
         int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(flags);
         int defaultFlags = changedFlags1;
         WalletPresentation.WalletToast(title, modifier, composer, updatedFlags, defaultFlags);
         break;
      }
      }

      return Unit.INSTANCE;
   }
}
