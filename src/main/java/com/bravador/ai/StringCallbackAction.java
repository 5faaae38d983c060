/*
 * Binds a fixed string to a one-argument callback so that a click can deliver it later. The
 * callback receives the value given to the constructor, not a value read at click time.
 */
package com.bravador.ai;

import kotlin.Unit;

public final class StringCallbackAction implements navigation.ActionCallback {
   // selects which of the merged lambda bodies runs
   public final int mode;
   public final navigation.ValueCallback2 callback;
   public final String value;

   public StringCallbackAction(navigation.ValueCallback2 callback, String value, int mode) {
      this.mode = mode;
      this.callback = callback;
      this.value = value;
   }

   @Override
   public final Object invoke() {
      // Whatever the mode, the stored value goes to the callback and Unit is returned.
      switch(mode) {
      case 0:
         this.callback.invoke(this.value);
         break;
      case 1:
         this.callback.invoke(this.value);
         break;
      case 2:
         this.callback.invoke(this.value);
         break;
      default:
         this.callback.invoke(this.value);
         break;
      }

      return Unit.INSTANCE;
   }
}
