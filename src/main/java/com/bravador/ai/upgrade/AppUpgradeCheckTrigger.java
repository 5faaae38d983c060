/*
 * Names what started an update check; each trigger carries two flags: whether a found update is
 * presented and whether a result notice is shown.
 */
package com.bravador.ai.upgrade;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AppUpgradeCheckTrigger {
	/**
	 * Automatic presents an update but shows no notice, Manual does both, and SettingsEntry does
	 * neither.
	 */
	Automatic(true, false),
	Manual(true, true),
	SettingsEntry(false, false);

	private static final EnumEntries<AppUpgradeCheckTrigger> $ENTRIES = EnumEntriesKt.enumEntries(values());

	private final boolean presentsUpdate;

	private final boolean showsResultNotice;

	AppUpgradeCheckTrigger(boolean presentsUpdate, boolean showsResultNotice) {
		this.presentsUpdate = presentsUpdate;
		this.showsResultNotice = showsResultNotice;
	}

	/**
	 * Returns the entry list built once from values() when the class loads.
	 */
	public static EnumEntries<AppUpgradeCheckTrigger> getEntries() {
		return $ENTRIES;
	}

	public final boolean getPresentsUpdate() {
		return this.presentsUpdate;
	}

	public final boolean getShowsResultNotice() {
		return this.showsResultNotice;
	}
}
