/*
 * Builds two ordinal-to-case tables once, when the class loads. One maps pinch destinations None,
 * Magic and Chat to 1 to 3, and the other maps chat pinch phases Activated, Changed, Ended and
 * Cancelled to 1 to 4. Each entry is written in its own try, so a constant missing at run time
 * leaves its slot at 0 while the others are still filled.
 */
package com.bravador.ai;

import com.bravador.ai.home.HomeWebBrowserPinchDestination;

// Ordinal lookup tables for switches over the pinch enums.
public abstract class PinchSwitchMaps {
   public static final int[] $SwitchMap$com$bravador$ai$home$HomeWebBrowserPinchDestination;
   public static final int[] $SwitchMap$com$bravador$ai$HomeWebBrowserChatPinchPhase;

   static {
      // Sized from values().length, so every ordinal is in range, and unlisted constants keep 0.
      int[] destinationMap = new int[HomeWebBrowserPinchDestination.values().length];
      try {
         destinationMap[HomeWebBrowserPinchDestination.None.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         destinationMap[HomeWebBrowserPinchDestination.Magic.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         destinationMap[HomeWebBrowserPinchDestination.Chat.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$com$bravador$ai$home$HomeWebBrowserPinchDestination = destinationMap;
      // Built independently of the destination table. Both are assigned inside the static
      // initializer, so no reader sees a half-filled field.
      int[] phaseMap = new int[HomeWebBrowserChatPinchPhase.values().length];
      try {
         phaseMap[HomeWebBrowserChatPinchPhase.Activated.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         phaseMap[HomeWebBrowserChatPinchPhase.Changed.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         phaseMap[HomeWebBrowserChatPinchPhase.Ended.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         phaseMap[HomeWebBrowserChatPinchPhase.Cancelled.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$com$bravador$ai$HomeWebBrowserChatPinchPhase = phaseMap;
   }
}
