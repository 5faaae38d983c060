/*
 * Fixes the history section order once, when the class loads: Today, then ThisWeek, then Earlier.
 */
package com.bravador.ai.home;

import java.util.List;

public abstract class HomeHistorySections {
   public static final List sections;

   static {
      HomeHistorySection[] order = new HomeHistorySection[]{HomeHistorySection.Today, HomeHistorySection.ThisWeek, HomeHistorySection.Earlier};
      sections = kotlin.collections.CollectionsKt.listOf(order);
   }
}
