/*
 * Translates an icon's ordinal into a fixed case number, so a switch over the icon keeps its
 * meaning even if the enum's constants are reordered. The table is built once when the class loads
 * and is only read afterwards.
 */
package com.bravador.ai;

// Ordinal lookup table for switches over HomeWebBrowserCurrentPageIcon.
public abstract class CurrentPageIconSwitchMap {
   public static final int[] $SwitchMap$com$bravador$ai$HomeWebBrowserCurrentPageIcon;

   static {
      // Sized by values().length, so every constant's ordinal is a valid index. A constant not
      // listed below keeps the default 0.
      int[] iconMap = new int[HomeWebBrowserCurrentPageIcon.values().length];
      try {
         // Each assignment has its own try, so a constant missing at run time leaves only its own
         // slot at 0 and the rest are still filled. For example, Translate maps to 1 and Plaza to
         // 10.
         iconMap[HomeWebBrowserCurrentPageIcon.Translate.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         iconMap[HomeWebBrowserCurrentPageIcon.Reload.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         iconMap[HomeWebBrowserCurrentPageIcon.Share.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         iconMap[HomeWebBrowserCurrentPageIcon.Favorite.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         iconMap[HomeWebBrowserCurrentPageIcon.NewTab.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      try {
         iconMap[HomeWebBrowserCurrentPageIcon.Ask.ordinal()] = 6;
      } catch (NoSuchFieldError e) {}
      try {
         iconMap[HomeWebBrowserCurrentPageIcon.Script.ordinal()] = 7;
      } catch (NoSuchFieldError e) {}
      try {
         iconMap[HomeWebBrowserCurrentPageIcon.Desktop.ordinal()] = 8;
      } catch (NoSuchFieldError e) {}
      try {
         iconMap[HomeWebBrowserCurrentPageIcon.Settings.ordinal()] = 9;
      } catch (NoSuchFieldError e) {}
      try {
         iconMap[HomeWebBrowserCurrentPageIcon.Plaza.ordinal()] = 10;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$com$bravador$ai$HomeWebBrowserCurrentPageIcon = iconMap;
   }
}
