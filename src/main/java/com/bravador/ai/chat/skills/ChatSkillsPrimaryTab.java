/*
 * Lists the two primary tabs of the skills page, Mine and Plaza, and caches them for getEntries.
 */
package com.bravador.ai.chat.skills;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ChatSkillsPrimaryTab {
	Mine,
	Plaza;

	private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

	public static EnumEntries getEntries() {
		return $ENTRIES;
	}
}
