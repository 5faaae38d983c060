package com.bravador.ai.upgrade;

public final class AppUpgradeStateCompanion {
	/**
	 * Returns the single AppUpgradeApkSerializer instance; none is created per call.
	 */
	public final f5.b_2 serializer() {
		return AppUpgradeApkSerializer.INSTANCE;
	}
}
