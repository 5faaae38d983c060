/*
 * Defers a call of a value callback with a stored reference, and the constructor's argument order
 * picks the variant.
 */
package com.bravador.ai.chat;

import kotlin.Unit;

public final class NullableValueCallback implements navigation.ActionCallback {
   public final int variant;

   public final ChatReference value;

   public final navigation.ValueCallback2 callback;

   /**
    * With the callback first, the variant is 0, which always passes the value on, even when it is
    * null.
    */
   public NullableValueCallback(navigation.ValueCallback2 callback, ChatReference value) {
      this.variant = 0;
      this.callback = callback;
      this.value = value;
   }

   /**
    * With the value first, the variant is 1, which skips the call when the value is null.
    */
   public NullableValueCallback(ChatReference value, navigation.ValueCallback2 callback) {
      this.variant = 1;
      this.value = value;
      this.callback = callback;
   }

   @Override
   public Object invoke() {
      switch (this.variant) {
         case 0:
            this.callback.invoke(this.value);
            return Unit.INSTANCE;
         default:
            if (this.value != null) {
               this.callback.invoke(this.value);
            }

            return Unit.INSTANCE;
      }
   }
}
