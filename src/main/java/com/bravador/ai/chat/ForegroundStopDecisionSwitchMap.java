/*
 * Builds a table once at class load that maps stop-decision ordinals to case numbers: StopService
 * to 1, DeferredUntilForeground to 2 and Noop to 3.
 */
package com.bravador.ai.chat;

public abstract class ForegroundStopDecisionSwitchMap {
   public static final int[] $SwitchMap$com$bravador$ai$chat$ChatForegroundServiceStopDecision;

   static {
      int[] mapping = new int[ChatForegroundServiceStopDecision.values().length];
      try {
         // Each entry has its own try, so a constant missing at runtime leaves its slot at 0
         // rather than failing class initialization.
         mapping[ChatForegroundServiceStopDecision.StopService.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[ChatForegroundServiceStopDecision.DeferredUntilForeground.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[ChatForegroundServiceStopDecision.Noop.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$com$bravador$ai$chat$ChatForegroundServiceStopDecision = mapping;
   }
}
