/*
 * Progress callback that ignores every percentage it receives.
 */
package com.bravador.ai.upgrade

internal class AppUpgradeApkDownloaderNoopProgress : suspend (Int) -> Unit {
    override suspend fun invoke(percent: Int) = Unit
}
