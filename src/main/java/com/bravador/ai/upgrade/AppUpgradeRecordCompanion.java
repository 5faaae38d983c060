package com.bravador.ai.upgrade;

public final class AppUpgradeRecordCompanion {
	/**
	 * Returns the shared AppUpgradeReleaseNoteSerializer instance rather than building one.
	 */
	public final kotlinx.serialization.KSerializer serializer() {
		return AppUpgradeReleaseNoteSerializer.INSTANCE;
	}
}
