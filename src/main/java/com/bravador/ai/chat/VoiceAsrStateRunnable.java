/*
 * Runnable that logs a recognizer state change and invokes the matching callback held by its host.
 */
package com.bravador.ai.chat;

import com.bravador.ai.logging.AppLogger;
import navigation.ActionCallback;

public final class VoiceAsrStateRunnable implements Runnable {

   public final int kind;
   public final TencentAsrVoiceRecognizer host;

   public VoiceAsrStateRunnable(TencentAsrVoiceRecognizer host, int kind) {
      this.kind = kind;
      this.host = host;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0: {
            AppLogger.debug("VoiceASR", new ChatDefaultsSupplier(23));
            // Callbacks are read from the host when this runs, so if they have been cleared by
            // then, kind 0 only logs.
            SpeechCallbacks callbacks = this.host.callbacks;
            if (callbacks != null) {
               ((ActionCallback) callbacks.onRecognizing).invoke();
            }

            return;
         }
         default: {
            SpeechCallbacks callbacks = this.host.callbacks;
            // Other kinds log a warning when no callbacks are set; otherwise they log and call
            // onStarted.
            if (callbacks == null) {
               AppLogger.warn("VoiceASR", new ChatDefaultsSupplier(21));
            } else {
               AppLogger.debug("VoiceASR", new ChatDefaultsSupplier(22));
               ((ActionCallback) callbacks.onStarted).invoke();
            }

            return;
         }
      }
   }
}
