package com.bravador.ai.ui.screens.shopping;

import androidx.compose.runtime.State;

import com.bravador.ai.shopping.JdPurchaseOwner;

import kotlin.jvm.functions.Function0;

public final class StateValueGetter implements Function0 {

   public final int kind;

   public final State state;

   public StateValueGetter(State state, int kind) {
      this.kind = kind;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      // Kinds 0, 1, 3, 5 and 6 expect a String. Kinds 2, 4 and every other kind expect a
      // JdPurchaseOwner. A null value passes through, and a wrong type throws ClassCastException.
      switch (this.kind) {
      case 0:
         return (String)state.getValue();
      case 1:
         return (String)state.getValue();
      case 2:
         return (JdPurchaseOwner)state.getValue();
      case 3:
         return (String)state.getValue();
      case 4:
         return (JdPurchaseOwner)state.getValue();
      case 5:
         return (String)state.getValue();
      case 6:
         return (String)state.getValue();
      default:
         return (JdPurchaseOwner)state.getValue();
      }
   }
}
