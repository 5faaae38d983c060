/*
 * Lists the two places a skill portal can lead, and caches them for getEntries.
 */
package com.bravador.ai.chat.skills;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ChatSkillPortalDestination {
	Script,
	Chat;

	private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

	public static EnumEntries getEntries() {
		return $ENTRIES;
	}
}
