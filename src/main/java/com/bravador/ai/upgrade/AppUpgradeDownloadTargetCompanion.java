package com.bravador.ai.upgrade;

public final class AppUpgradeDownloadTargetCompanion {
	public final kotlinx.serialization.KSerializer serializer() {
		// Returns the shared AppUpgradeDownloadTarget's plugin serializer instance rather than building one.
		return AppUpgradeDownloadTarget.Companion.serializer();
	}
}
