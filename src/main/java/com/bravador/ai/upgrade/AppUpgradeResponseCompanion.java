package com.bravador.ai.upgrade;

public final class AppUpgradeResponseCompanion {
	public final kotlinx.serialization.KSerializer serializer() {
		// Returns the shared AppUpgradeDownloadTargetSerializer instance rather than building one.
		return AppUpgradeDownloadTargetSerializer.INSTANCE;
	}
}
