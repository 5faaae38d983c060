/*
 * Builds a lookup table, sized to the number of ChatSkillFilter constants, that switch statements
 * over the enum use.
 */
package com.bravador.ai.chat.skills;

/** Maps each ChatSkillFilter ordinal to its switch branch number. */
public abstract class ChatSkillFilterOrdinals {
	public static final int[] $SwitchMap$com$bravador$ai$chat$skills$ChatSkillFilter;

	static {
		// Slots start at 0 and branch numbers start at 1, so a slot left at 0 matches no branch.
		// For example, Task has ordinal 2, so is[2] becomes 3.
		int[] is = new int[ChatSkillFilter.values().length];
		try {
			is[ChatSkillFilter.All.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			is[ChatSkillFilter.Prompt.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			is[ChatSkillFilter.Task.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			is[ChatSkillFilter.WebScript.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$com$bravador$ai$chat$skills$ChatSkillFilter = is;
	}
}
