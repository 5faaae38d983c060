package com.bravador.ai.upgrade

/**
 * Holds no state; every URL check goes to AppUpgradeAssetPolicy.isSafeUrl.
 */
internal class AppUpgradeApkDownloaderSafeUrlCheck : (String) -> Boolean {
    override fun invoke(url: String): Boolean = AppUpgradeAssetPolicy.isSafeUrl(url)
}
