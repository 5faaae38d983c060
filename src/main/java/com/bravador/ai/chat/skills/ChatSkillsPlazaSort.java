/*
 * Lists the sort orders for the skill plaza; each constant carries a fixed query string.
 */
package com.bravador.ai.chat.skills;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ChatSkillsPlazaSort {
	Popular("fork_count"),
	Latest("updated_at");

	private final String queryValue;

	private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

	ChatSkillsPlazaSort(String queryValue) {
		this.queryValue = queryValue;
	}

	public static EnumEntries getEntries() {
		return $ENTRIES;
	}

	/**
	 * Returns the string fixed at declaration: "fork_count" for Popular, "updated_at" for Latest.
	 */
	public final String getQueryValue() {
		return this.queryValue;
	}
}
