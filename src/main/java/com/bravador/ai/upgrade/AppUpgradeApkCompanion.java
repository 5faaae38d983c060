package com.bravador.ai.upgrade;

public final class AppUpgradeApkCompanion {
	/**
	 * Returns the single AppUpgradeApk's plugin serializer instance; none is created per call.
	 */
	public final kotlinx.serialization.KSerializer serializer() {
		return AppUpgradeApk.Companion.serializer();
	}
}
