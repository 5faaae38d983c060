package com.bravador.ai.upgrade;

public final class AppUpgradeConfigCompanion {
	/**
	 * Returns the shared AppUpgradeCheckResponseSerializer instance rather than building one.
	 */
	public final kotlinx.serialization.KSerializer serializer() {
		return AppUpgradeCheckResponseSerializer.instance;
	}
}
