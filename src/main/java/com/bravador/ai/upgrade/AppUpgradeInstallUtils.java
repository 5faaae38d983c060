/*
 * Static helpers for installing an update: a key that tells one APK apart from another, and a
 * check for permission to install packages.
 */
package com.bravador.ai.upgrade;

import android.content.Context;
import android.os.Build;

public abstract class AppUpgradeInstallUtils {
	// Identifies the APK of the available update, or null when there is none.
	public static final String getPackageKey(AppUpgradeController appUpgradeController) {
		// Reads the current UI state at call time; no available update or a release without an APK
		// both give null.
		AppUpgradePresentation update = appUpgradeController.getUiState().getValue().getAvailableUpdate();
		if (update != null) {
			AppUpgradeApk apk = update.getRelease().getApk();
			if (apk != null) {
				// String concatenation with no separator, so build number 42 with hash "ab12"
				// gives "42ab12".
				return apk.getBuildNumber() + apk.getSha256();
			}
		}
		return null;
	}

	public static final boolean canInstallPackages(Context context) {
		boolean allowed = true;
		// Below API 26 no per-app check exists here and the result stays true; from 26 on the
		// package manager answers.
		if (Build.VERSION.SDK_INT >= 26) {
			allowed = context.getPackageManager().canRequestPackageInstalls();
		}
		return allowed;
	}
}
