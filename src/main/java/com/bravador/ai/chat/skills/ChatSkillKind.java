/*
 * Lists the three kinds of chat skill, and caches their entries for getEntries.
 */
package com.bravador.ai.chat.skills;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ChatSkillKind {
	Prompt,
	RuntimeTask,
	WebScript;

	private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

	public static EnumEntries getEntries() {
		return $ENTRIES;
	}
}
