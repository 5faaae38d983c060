package com.bravador.ai.upgrade;

public final class AppUpgradeStateCompanion {
	/**
	 * Returns the single AppUpgradeApkSerializer instance; none is created per call.
	 */
	public final kotlinx.serialization.KSerializer serializer() {
		return AppUpgradeApkSerializer.INSTANCE;
	}
}
