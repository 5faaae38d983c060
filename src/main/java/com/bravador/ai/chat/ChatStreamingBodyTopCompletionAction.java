/*
 * Enumerates the completion actions for a streaming body top and exposes them as a cached
 * EnumEntries list.
 */
package com.bravador.ai.chat;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ChatStreamingBodyTopCompletionAction {
   None,
   Preserve,
   PreserveAndRelease;

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

   public static EnumEntries getEntries() {
      return $ENTRIES;
   }
}
