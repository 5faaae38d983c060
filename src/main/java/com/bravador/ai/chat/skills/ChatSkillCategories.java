package com.bravador.ai.chat.skills;

import java.util.ArrayList;
import java.util.List;

public abstract class ChatSkillCategories {
	public static final List promptCategories;
	public static final ArrayList allCategories;

	static {
		// promptCategories is also the start of allCategories, which ChatSkillFilter.All returns.
		List list = kotlin.collections.CollectionsKt.listOf(new Integer[]{1, 3});
		promptCategories = list;
		// Prompt categories plus the task (4) and web script (2) categories.
		allCategories = kotlin.collections.v.m0(kotlin.collections.v.m0(list, 4), 2);
	}
}
