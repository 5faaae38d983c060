/*
 * Resets a search and then runs a follow-up callback: the query becomes an empty string, the
 * expanded flag becomes true, then the callback is called, the same way for every kind.
 */
package com.bravador.ai.ui.screens.shopping;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetSearchAction implements Function0 {

   public final int kind;

   public final Function0 callback;
   public final MutableState queryState;
   public final MutableState expandedState;

   public ResetSearchAction(Function0 callback, MutableState queryState, MutableState expandedState, int kind) {
      this.kind = kind;
      this.callback = callback;
      this.queryState = queryState;
      this.expandedState = expandedState;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
      case 0:
         // An empty string, not null, is written, so a query != null check still sees the search
         // as open.
         queryState.setValue("");
         expandedState.setValue(true);
         // The callback runs last, so it sees both updated states.
         callback.invoke();
         return Unit.INSTANCE;
      default:
         queryState.setValue("");
         expandedState.setValue(true);
         callback.invoke();
         return Unit.INSTANCE;
      }
   }
}
