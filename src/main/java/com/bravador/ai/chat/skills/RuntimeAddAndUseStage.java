/*
 * Lists the seven named stages of a runtime add-and-use flow, and caches them for getEntries.
 */
package com.bravador.ai.chat.skills;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RuntimeAddAndUseStage {
	LoadDetail,
	LoadMine,
	Fork,
	ConfirmPersonalCopy,
	EnablePersonalCopy,
	ConfirmEnabled,
	Unsupported;

	private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

	public static EnumEntries getEntries() {
		return $ENTRIES;
	}
}
