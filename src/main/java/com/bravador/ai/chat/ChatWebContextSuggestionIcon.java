/*
 * Names the icon kinds for web context suggestions and exposes them as a cached EnumEntries list.
 */
package com.bravador.ai.chat;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ChatWebContextSuggestionIcon {
   Summary,
   KeyPoints,
   Explain;

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

   public static EnumEntries getEntries() {
      return $ENTRIES;
   }
}
