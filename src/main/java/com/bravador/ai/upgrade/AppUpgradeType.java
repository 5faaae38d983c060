/*
 * Three upgrade levels, None, Optional and Required, with getEntries returning the cached list.
 */
package com.bravador.ai.upgrade;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AppUpgradeType {
	None,
	Optional,
	Required;

	private static final EnumEntries<AppUpgradeType> $ENTRIES = EnumEntriesKt.enumEntries(values());

	public static EnumEntries<AppUpgradeType> getEntries() {
		return $ENTRIES;
	}
}
