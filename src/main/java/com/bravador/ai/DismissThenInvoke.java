/*
 * Every variant runs the same two steps: write false into visibleState, then pass the stored
 * session to onSelect and return Unit.
 */
package com.bravador.ai;

import androidx.compose.runtime.MutableState;

import com.bravador.ai.chat.ChatSession;

import kotlin.Unit;

// Hides the state-backed UI, then passes the session to the callback.
public final class DismissThenInvoke implements kotlin.jvm.functions.Function0 {
   public final int variant;
   public final kotlin.jvm.functions.Function1 onSelect;
   /**
    * Captured at construction, so the same session goes to onSelect on every invocation.
    */
   public final ChatSession session;
   public final MutableState visibleState;

   public DismissThenInvoke(kotlin.jvm.functions.Function1 onSelect, ChatSession session, MutableState visibleState, int variant) {
      this.variant = variant;
      this.onSelect = onSelect;
      this.session = session;
      this.visibleState = visibleState;
   }

   @Override
   public Object invoke() {
      int variant = this.variant;
      Unit unit = Unit.INSTANCE;
      ChatSession session = this.session;
      kotlin.jvm.functions.Function1 onSelect = this.onSelect;
      MutableState visibleState = this.visibleState;
      switch (variant) {
         case 0: {
            // Clearing the flag first means onSelect runs after the state already reads false, so
            // anything it checks there sees the hidden value.
            visibleState.setValue(Boolean.FALSE);
            onSelect.invoke(session);
            return unit;
         }
         default: {
            visibleState.setValue(Boolean.FALSE);
            onSelect.invoke(session);
            return unit;
         }
      }
   }
}
