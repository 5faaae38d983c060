package com.bravador.ai.upgrade;

public final class AppUpgradeConfigCompanion {
	/**
	 * Returns the shared AppUpgradeCheckResponseSerializer instance rather than building one.
	 */
	public final f5.b_2 serializer() {
		return AppUpgradeCheckResponseSerializer.instance;
	}
}
