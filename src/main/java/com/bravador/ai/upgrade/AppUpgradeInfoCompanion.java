package com.bravador.ai.upgrade;

public final class AppUpgradeInfoCompanion {
	/**
	 * Returns the shared AppUpgradeReleaseSerializer instance rather than building one.
	 */
	public final f5.b_2 serializer() {
		return AppUpgradeReleaseSerializer.instance;
	}
}
