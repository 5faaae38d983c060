/*
 * Forwards a checked state, together with the item's block id or key, to a two-argument toggle
 * slot.
 */
package com.bravador.ai.chat;

import kotlin.Unit;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class ChatToggleCallback implements ValueCallback2 {

   public final int kind;
   public final ComposableSlot onToggle;
   public final ChatTextProvider item;

   public ChatToggleCallback(ComposableSlot onToggle, ChatTextProvider item, int kind) {
      this.kind = kind;
      this.onToggle = onToggle;
      this.item = item;
   }

   @Override
   public final Object invoke(Object value) {
      Boolean checked = (Boolean) value;
      switch(this.kind) {
         // Kind 0 expects a BrowserUseBlock and sends its block id. Any other kind expects a
         // ThoughtProcess and sends its block key, so a mismatched item throws ClassCastException.
         case 0: {
            String id = ((BrowserUseBlock) this.item).block.id;
            this.onToggle.invoke(id, checked);
            break;
         }
         default: {
            String key = ((ThoughtProcess) this.item).block.key;
            this.onToggle.invoke(key, checked);
            break;
         }
      }
      return Unit.INSTANCE;
   }
}
