/*
 * Splits timeline nodes into narrative and tool density categories, with a cached EnumEntries list
 * of both.
 */
package com.bravador.ai.chat;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ChatTimelineNodeDensityCategory {
   Narrative,
   Tool;

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

   public static EnumEntries getEntries() {
      return $ENTRIES;
   }
}
