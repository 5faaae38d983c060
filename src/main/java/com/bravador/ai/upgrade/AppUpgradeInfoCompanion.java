package com.bravador.ai.upgrade;

public final class AppUpgradeInfoCompanion {
	/**
	 * Returns the shared AppUpgradeReleaseSerializer instance rather than building one.
	 */
	public final kotlinx.serialization.KSerializer serializer() {
		return AppUpgradeReleaseSerializer.instance;
	}
}
