/*
 * Builds two ordinal-to-case tables when the class loads. Pinch destinations map None 1, Magic 2,
 * Chat 3; search engines map Bing 1, Baidu 2, Google 3. Each table is sized from its enum's
 * values(). A constant missing at run time is skipped through the swallowed NoSuchFieldError,
 * which leaves its slot 0.
 */
package com.bravador.ai.home;

public abstract class HomeWebBrowserSwitchMaps {
   public static final int[] $SwitchMap$com$bravador$ai$home$HomeWebBrowserPinchDestination;
   public static final int[] $SwitchMap$com$bravador$ai$home$HomeWebBrowserSearchEngine;

   static {
      int[] destinationMap = new int[HomeWebBrowserPinchDestination.values().length];
      try {
         destinationMap[HomeWebBrowserPinchDestination.None.ordinal()] = 1;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         destinationMap[HomeWebBrowserPinchDestination.Magic.ordinal()] = 2;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         destinationMap[HomeWebBrowserPinchDestination.Chat.ordinal()] = 3;
      } catch (NoSuchFieldError ignored) {
      }
      $SwitchMap$com$bravador$ai$home$HomeWebBrowserPinchDestination = destinationMap;
      // The engine table is built after the destination table is published, and the two share no
      // state.
      int[] engineMap = new int[HomeWebBrowserSearchEngine.values().length];
      try {
         engineMap[HomeWebBrowserSearchEngine.Bing.ordinal()] = 1;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         engineMap[HomeWebBrowserSearchEngine.Baidu.ordinal()] = 2;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         engineMap[HomeWebBrowserSearchEngine.Google.ordinal()] = 3;
      } catch (NoSuchFieldError ignored) {
      }
      $SwitchMap$com$bravador$ai$home$HomeWebBrowserSearchEngine = engineMap;
   }
}
