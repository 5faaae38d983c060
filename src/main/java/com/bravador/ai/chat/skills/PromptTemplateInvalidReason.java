/*
 * Lists the five reasons a prompt template can be rejected, and caches them for getEntries.
 */
package com.bravador.ai.chat.skills;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PromptTemplateInvalidReason {
	UnsupportedSkill,
	EmptyContent,
	MalformedStructuredContent,
	RequiredVariableMissing,
	UnresolvedPlaceholder;

	private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

	public static EnumEntries getEntries() {
		return $ENTRIES;
	}
}
