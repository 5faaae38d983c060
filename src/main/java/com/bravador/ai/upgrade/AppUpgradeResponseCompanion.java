package com.bravador.ai.upgrade;

public final class AppUpgradeResponseCompanion {
	public final f5.b_2 serializer() {
		// Returns the shared AppUpgradeDownloadTargetSerializer instance rather than building one.
		return AppUpgradeDownloadTargetSerializer.INSTANCE;
	}
}
