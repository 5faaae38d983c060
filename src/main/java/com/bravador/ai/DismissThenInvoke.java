package com.bravador.ai;

import androidx.compose.runtime.MutableState;

import com.bravador.ai.chat.ChatSession;

import kotlin.Unit;

// Hides the state-backed UI, then passes the session to the callback.
public final class DismissThenInvoke implements s4.a_2 {
   /**
    * Both branches run identical code, so variant has no effect.
    */
   public final int variant;
   public final s4.k_2 onSelect;
   public final ChatSession session;
   public final MutableState visibleState;

   public DismissThenInvoke(s4.k_2 onSelect, ChatSession session, MutableState visibleState, int variant) {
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
      s4.k_2 onSelect = this.onSelect;
      MutableState visibleState = this.visibleState;
      switch (variant) {
         case 0: {
            kotlinx.coroutines.internal.d_2 scope = AppDispatchers.scope;
            // Visibility is cleared before the callback runs. As a result, onSelect sees the state
            // already false, and anything it sets on the state is not overwritten afterwards.
            visibleState.setValue(Boolean.FALSE);
            onSelect.invoke(session);
            return unit;
         }
         default: {
            kotlinx.coroutines.internal.d_2 scope = AppDispatchers.scope;
            visibleState.setValue(Boolean.FALSE);
            onSelect.invoke(session);
            return unit;
         }
      }
   }
}
