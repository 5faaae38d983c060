package com.bravador.ai.upgrade;

public final class AppUpgradeCheckResponseCompanion {
	/**
	 * Returns the shared AppUpgradeCheckResponse's plugin serializer instance rather than building one.
	 */
	public final kotlinx.serialization.KSerializer serializer() {
		return AppUpgradeCheckResponse.Companion.serializer();
	}
}
