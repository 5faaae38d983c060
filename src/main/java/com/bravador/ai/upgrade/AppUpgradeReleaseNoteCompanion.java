package com.bravador.ai.upgrade;

public final class AppUpgradeReleaseNoteCompanion {
	/**
	 * Returns the shared AppUpgradeReleaseNote's plugin serializer instance rather than building one.
	 */
	public final kotlinx.serialization.KSerializer serializer() {
		return AppUpgradeReleaseNote.Companion.serializer();
	}
}
