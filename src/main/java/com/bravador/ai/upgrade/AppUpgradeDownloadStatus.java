/*
 * Seven download states, declared in this order; their ordinals index the table in
 * DownloadStatusMapping.
 */
package com.bravador.ai.upgrade;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AppUpgradeDownloadStatus {
	Idle,
	Waiting,
	Downloading,
	Verifying,
	Ready,
	Failed,
	Unavailable;

	private static final EnumEntries<AppUpgradeDownloadStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());

	public static EnumEntries<AppUpgradeDownloadStatus> getEntries() {
		return $ENTRIES;
	}
}
