/*
 * Passes a stored text to a ValueCallback2 when invoked, with kind deciding whether a copy click
 * is tracked and whether a null text is skipped.
 */
package com.bravador.ai.chat;

import com.bravador.ai.analyze.PageTracker;
import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ValueCallback2;

public final class ChatCopyCallback implements ActionCallback {

   public final int kind;
   public final String text;
   public final ValueCallback2 callback;

   public ChatCopyCallback(String text, ValueCallback2 onCopy, int kind) {
      this.kind = kind;
      this.text = text;
      this.callback = onCopy;
   }

   /**
    * Both constructors store the same three values and differ only in the order of text and
    * callback, so either call shape gives an identical object.
    */
   public ChatCopyCallback(ValueCallback2 onCopy, String text, int kind) {
      this.kind = kind;
      this.callback = onCopy;
      this.text = text;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            // Kind 0 first records a "chat.answer.copy" click with no extra properties, then
            // passes the text even when it is null.
            PageTracker.INSTANCE.trackClick("chat.answer.copy", null, kotlin.collections.MapsKt.emptyMap());
            this.callback.invoke(this.text);
            return Unit.INSTANCE;
         case 1: {
            // Kinds 1 to 3 call back only for non-null text, so a null text makes them do nothing.
            // Kind 4 and any other value pass the text unchecked.
            String text = this.text;
            if (text != null) {
               this.callback.invoke(text);
            }

            return Unit.INSTANCE;
         }
         case 2: {
            String text = this.text;
            if (text != null) {
               this.callback.invoke(text);
            }

            return Unit.INSTANCE;
         }
         case 3: {
            String text = this.text;
            if (text != null) {
               this.callback.invoke(text);
            }

            return Unit.INSTANCE;
         }
         case 4:
            this.callback.invoke(this.text);
            return Unit.INSTANCE;
         default:
            this.callback.invoke(this.text);
            return Unit.INSTANCE;
      }
   }
}
