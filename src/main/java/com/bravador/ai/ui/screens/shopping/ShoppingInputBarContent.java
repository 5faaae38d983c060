/*
 * Replays productSearchHost with the arguments captured at construction whenever it is called with
 * a Composer, the Function2 shape Compose uses to restart a composable. Kind 0 and every other
 * kind make the same call. The first flags word has bit 0 forced on and passes through
 * updateChangedFlags, while the second is handed on unchanged as the call's last argument.
 */
package com.bravador.ai.ui.screens.shopping;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.shopping.ShoppingProduct;
import com.bravador.ai.shopping.ShoppingSearchApi;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ShoppingInputBarContent implements Function2 {

   public final int kind;

   public final String query;
   public final String hint;
   public final Function0 onSend;
   public final Function0 onClear;
   public final String label;
   /**
    * Every field is fixed for the instance's lifetime, so new arguments for productSearchHost need
    * a new instance.
    */
   public final ShoppingSearchApi config;
   public final Function2 content;
   public final boolean enabled;
   public final ShoppingProduct filter;
   /**
    * changedFlags is adjusted before use; changedFlags1 reaches productSearchHost as is.
    */
   public final int changedFlags;
   public final int changedFlags1;

   public ShoppingInputBarContent(String query, String hint, Function0 onSend, Function0 onClear, String label, ShoppingSearchApi config, Function2 content, boolean enabled, ShoppingProduct filter, int changedFlags, int changedFlags1, int kind) {
      this.kind = kind;
      this.query = query;
      this.hint = hint;
      this.onSend = onSend;
      this.onClear = onClear;
      this.label = label;
      this.config = config;
      this.content = content;
      this.enabled = enabled;
      this.filter = filter;
      this.changedFlags = changedFlags;
      this.changedFlags1 = changedFlags1;
   }

   @Override
   public final Object invoke(Object composerObj, Object changed) {
      Composer composer = (Composer)composerObj;
      ((Integer)changed).intValue();
      switch (this.kind) {
      case 0: {
         // OR-ing with 1 sets the lowest bit, which Compose reads as a request to force the call
         // to run; for example 6 (0b110) becomes 7 (0b111), and an odd value stays the same.
         int flags = changedFlags | 1;
         int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(flags);
         int defaultFlags = changedFlags1;
         ProductSearchScreenKt.productSearchHost(query, hint, onSend, onClear, label, config, content, enabled, filter, composer, updatedFlags, defaultFlags);
         break;
      }
      default: {
         int flags = changedFlags | 1;
         int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(flags);
         int defaultFlags = changedFlags1;
         ProductSearchScreenKt.productSearchHost(query, hint, onSend, onClear, label, config, content, enabled, filter, composer, updatedFlags, defaultFlags);
         break;
      }
      }

      return Unit.INSTANCE;
   }
}
