/*
 * Stops speech playback when audio focus is lost and ignores every other focus change.
 */
package com.bravador.ai.chat;

import android.media.AudioManager;

import com.bravador.ai.logging.AppLogger;

public final class VoiceTtsFocusListener implements AudioManager.OnAudioFocusChangeListener {
   public final TencentTtsSpeechSynthesizer voiceTts;

   public VoiceTtsFocusListener(TencentTtsSpeechSynthesizer voiceTts) {
      this.voiceTts = voiceTts;
   }

   @Override
   public final void onAudioFocusChange(int focusChange) {
      // -1, -2 and -3 are the platform's permanent, transient and can-duck loss codes. Even a
      // can-duck loss stops playback instead of lowering the volume.
      if (focusChange != -3 && focusChange != -2 && focusChange != -1) {
         return;
      }

      AppLogger.log("VoiceTTS", (kotlin.jvm.functions.Function0<Object>) () -> "audio focus lost focusChange=" + focusChange);
      this.voiceTts.stopPlayback("audio_focus_loss", new VoicePlaybackAction(this.voiceTts, 0));
   }
}
