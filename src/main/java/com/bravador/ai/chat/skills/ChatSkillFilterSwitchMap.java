/*
 * Holds a second table, built the same way, mapping ChatSkillFilter ordinals to switch branch
 * numbers for a separate set of switch statements.
 */
package com.bravador.ai.chat.skills;

/** Maps each ChatSkillFilter ordinal to its switch branch number. */
public abstract class ChatSkillFilterSwitchMap {
	public static final int[] $SwitchMap$com$bravador$ai$chat$skills$ChatSkillFilter;

	static {
		// Branch numbers follow declaration order here, so each slot holds its ordinal plus one.
		// For example, WebScript has ordinal 3 and gets 4.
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
