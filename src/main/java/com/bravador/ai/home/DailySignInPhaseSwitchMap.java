/*
 * Builds a table once, when the class loads, from each DailySignInSettingsPhase ordinal to a fixed
 * case number: Loading 1 up through Hidden 6, so a switch can branch on small constants. If a
 * constant is missing from the enum at run time, the NoSuchFieldError is swallowed and that slot
 * stays 0.
 */
package com.bravador.ai.home;

import com.bravador.ai.settings.DailySignInSettingsPhase;

public abstract class DailySignInPhaseSwitchMap {
   public static final int[] $SwitchMap$com$bravador$ai$settings$DailySignInSettingsPhase;

   static {
      // The array is sized from values(), so every ordinal indexes in range.
      int[] phaseMap = new int[DailySignInSettingsPhase.values().length];
      try {
         phaseMap[DailySignInSettingsPhase.Loading.ordinal()] = 1;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         phaseMap[DailySignInSettingsPhase.Signing.ordinal()] = 2;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         phaseMap[DailySignInSettingsPhase.Signed.ordinal()] = 3;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         phaseMap[DailySignInSettingsPhase.Error.ordinal()] = 4;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         phaseMap[DailySignInSettingsPhase.Available.ordinal()] = 5;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         phaseMap[DailySignInSettingsPhase.Hidden.ordinal()] = 6;
      } catch (NoSuchFieldError ignored) {
      }
      $SwitchMap$com$bravador$ai$settings$DailySignInSettingsPhase = phaseMap;
   }
}
