package com.bravador.ai.upgrade;

public final class AppUpgradeRecordCompanion {
	/**
	 * Returns the shared AppUpgradeReleaseNoteSerializer instance rather than building one.
	 */
	public final f5.b_2 serializer() {
		return AppUpgradeReleaseNoteSerializer.INSTANCE;
	}
}
