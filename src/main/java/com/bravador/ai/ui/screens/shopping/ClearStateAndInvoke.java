/*
 * Combines a callback with a String MutableState into one no-argument action whose kind sets the
 * order: kind 0 clears the state before calling back, kind 1 after, and any other kind either
 * clears a non-null value or, only when it is already null, runs the callback.
 */
package com.bravador.ai.ui.screens.shopping;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearStateAndInvoke implements Function0 {

   // Selects the order of clearing the state and running the callback.
   public final int kind;

   public final Function0 callback;
   public final MutableState state;

   public ClearStateAndInvoke(Function0 callback, MutableState state, int kind) {
      this.kind = kind;
      this.callback = callback;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
      case 0:
         // Clearing first means the callback already reads null from the state.
         state.setValue(null);
         callback.invoke();
         break;
      case 1:
         callback.invoke();
         state.setValue(null);
         break;
      default:
         // A non-String value in the state throws ClassCastException here.
         String value = (String)state.getValue();
         if (value != null) {
            state.setValue(null);
         } else {
            this.callback.invoke();
         }
         break;
      }

      return Unit.INSTANCE;
   }
}
