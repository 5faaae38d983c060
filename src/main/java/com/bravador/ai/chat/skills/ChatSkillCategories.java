/*
 * Builds, once at class load, the two shared lists of integer skill categories that
 * ChatSkillFilter returns.
 */
package com.bravador.ai.chat.skills;

import java.util.ArrayList;
import java.util.List;

public abstract class ChatSkillCategories {
	public static final List<Integer> promptCategories;
	public static final ArrayList<Integer> allCategories;

	static {
		List<Integer> list = kotlin.collections.CollectionsKt.listOf(new Integer[]{1, 3});
		// allCategories is built from this same two-element list, so it becomes [1, 3, 4, 2], in
		// that order.
		promptCategories = list;
		// Prompt categories plus the task (4) and web script (2) categories.
		allCategories = new ArrayList<Integer>(kotlin.collections.CollectionsKt.plus(kotlin.collections.CollectionsKt.plus(list, 4), 2));
	}
}
