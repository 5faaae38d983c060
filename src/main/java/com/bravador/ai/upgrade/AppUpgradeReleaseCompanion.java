package com.bravador.ai.upgrade;

public final class AppUpgradeReleaseCompanion {
	/**
	 * Returns the shared AppUpgradeRelease's plugin serializer instance rather than building one.
	 */
	public final kotlinx.serialization.KSerializer serializer() {
		return AppUpgradeRelease.Companion.serializer();
	}
}
