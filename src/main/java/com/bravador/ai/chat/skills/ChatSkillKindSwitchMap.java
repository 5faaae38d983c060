/*
 * Builds a lookup table from ChatSkillKind ordinals to switch branch numbers; each constant is
 * filled in its own try block.
 */
package com.bravador.ai.chat.skills;

/** Maps each ChatSkillKind ordinal to its switch branch number. */
public abstract class ChatSkillKindSwitchMap {
	public static final int[] $SwitchMap$com$bravador$ai$chat$skills$ChatSkillKind;

	static {
		int[] is = new int[ChatSkillKind.values().length];
		try {
			is[ChatSkillKind.Prompt.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			is[ChatSkillKind.WebScript.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			// Branch order differs from declaration order. RuntimeTask has ordinal 1 but gets
			// branch 3, so is[1] = 3, while WebScript (ordinal 2) gets branch 2.
			is[ChatSkillKind.RuntimeTask.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$com$bravador$ai$chat$skills$ChatSkillKind = is;
	}
}
