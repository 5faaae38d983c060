/*
 * Lists the skill filter choices, and maps each choice to the integer categories it covers.
 */
package com.bravador.ai.chat.skills;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ChatSkillFilter {
	All,
	Prompt,
	Task,
	WebScript;

	private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

	public static EnumEntries getEntries() {
		return $ENTRIES;
	}

	/**
	 * All returns the shared allCategories ArrayList itself, not a copy, and Prompt returns the
	 * shared promptCategories list. Task and WebScript build a new one-element list, [4] or [2],
	 * on each call.
	 */
	public final List<Integer> getCategories() {
		switch (this) {
			case All:
				return ChatSkillCategories.allCategories;
			case Prompt:
				return ChatSkillCategories.promptCategories;
			case Task:
				return kotlin.collections.CollectionsKt.listOf(4);
			case WebScript:
				return kotlin.collections.CollectionsKt.listOf(2);
			default:
				// All four constants have a case above, so this throw cannot be reached with the
				// current entries.
				throw new NoWhenBranchMatchedException();
		}
	}
}
