/*
 * Produces a short log string from a stored time value, with kind choosing the label and format.
 */
package com.bravador.ai.chat;

import navigation.ActionCallback;

public final class ChatGenerationLogSupplier implements ActionCallback {

   public final long generationTimeMs;
   public final int kind;

   public ChatGenerationLogSupplier(long generationTimeMs, int kind) {
      this.kind = kind;
      this.generationTimeMs = generationTimeMs;
   }

   /**
    * This constructor always selects kind 3.
    */
   public ChatGenerationLogSupplier(long generationTimeMs, ChatWebViewState webViewState) {
      this.kind = 3;
      this.generationTimeMs = generationTimeMs;
   }

   @Override
   public final Object invoke() {
      switch(this.kind) {
         case 0:
            // Kind 0 reports the time elapsed since the stored uptime. With an uptime of 1500 and
            // a stored 1200, it gives "decodeMs=300".
            return "decodeMs=" + (android.os.SystemClock.uptimeMillis() - this.generationTimeMs);
         case 1:
            return "deadlineMs=" + this.generationTimeMs;
         case 2:
            return "gen=" + this.generationTimeMs;
         default:
            // Kind 3 and any unknown kind report requestToLoadMs as a constant 0.
            return new StringBuilder("gen=").append(this.generationTimeMs).append(" requestToLoadMs=").append(0L).toString();
      }
   }
}
