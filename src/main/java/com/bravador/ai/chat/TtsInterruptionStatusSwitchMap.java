/*
 * Builds two independent tables at class load, one for playback interruption reasons and one for
 * message statuses, each mapping an enum's ordinals to case numbers.
 */
package com.bravador.ai.chat;

public abstract class TtsInterruptionStatusSwitchMap {
   public static final int[] $SwitchMap$com$bravador$ai$chat$ChatTtsPlaybackInterruptionReason;
   public static final int[] $SwitchMap$com$bravador$ai$chat$ChatMessageStatus;

   static {
      // Reasons map as Regeneration 1, VoiceRecognition 2 and ExternalAudio 3; constants that are
      // unlisted or missing stay 0.
      int[] reasonMapping = new int[ChatTtsPlaybackInterruptionReason.values().length];
      try {
         reasonMapping[ChatTtsPlaybackInterruptionReason.Regeneration.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         reasonMapping[ChatTtsPlaybackInterruptionReason.VoiceRecognition.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         reasonMapping[ChatTtsPlaybackInterruptionReason.ExternalAudio.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$com$bravador$ai$chat$ChatTtsPlaybackInterruptionReason = reasonMapping;
      // Statuses map as Risky 1, Error 2, Cancelled 3 and Incomplete 4; any status not listed
      // reads as 0.
      int[] statusMapping = new int[ChatMessageStatus.values().length];
      // Each assignment sits in its own try, so one constant missing at runtime does not stop the
      // rest of the table from being filled.
      try {
         statusMapping[ChatMessageStatus.Risky.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         statusMapping[ChatMessageStatus.Error.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         statusMapping[ChatMessageStatus.Cancelled.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         statusMapping[ChatMessageStatus.Incomplete.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$com$bravador$ai$chat$ChatMessageStatus = statusMapping;
   }
}
