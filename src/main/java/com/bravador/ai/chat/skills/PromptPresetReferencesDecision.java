/*
 * Lists the three outcomes for a prompt's preset references, and caches them for getEntries.
 */
package com.bravador.ai.chat.skills;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PromptPresetReferencesDecision {
	Pending,
	Ignore,
	Cancel;

	private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

	public static EnumEntries getEntries() {
		return $ENTRIES;
	}
}
