/*
 * Maps each download status ordinal to a 1-based case number for a switch: Ready gives 1 and
 * Unavailable gives 7, and an entry that is never set stays 0.
 */
package com.bravador.ai.upgrade;

public abstract class DownloadStatusMapping {
	public static final int[] $SwitchMap$com$bravador$ai$upgrade$AppUpgradeDownloadStatus;

	static {
		// Sized to the constant count so every ordinal is a valid index.
		int[] mapping = new int[AppUpgradeDownloadStatus.values().length];
		// Each assignment has its own catch, so a constant that is missing at runtime leaves only
		// its own entry at 0 and the rest are still filled.
		try {
			mapping[AppUpgradeDownloadStatus.Ready.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			mapping[AppUpgradeDownloadStatus.Downloading.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			mapping[AppUpgradeDownloadStatus.Verifying.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			mapping[AppUpgradeDownloadStatus.Failed.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			mapping[AppUpgradeDownloadStatus.Idle.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			mapping[AppUpgradeDownloadStatus.Waiting.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			mapping[AppUpgradeDownloadStatus.Unavailable.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$com$bravador$ai$upgrade$AppUpgradeDownloadStatus = mapping;
	}
}
