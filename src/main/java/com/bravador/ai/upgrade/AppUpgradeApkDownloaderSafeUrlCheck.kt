package com.bravador.ai.upgrade

/**
 * Holds no state; every URL check goes to UrlValidator.isValidDownloadUrl.
 */
internal class AppUpgradeApkDownloaderSafeUrlCheck : (String) -> Boolean {
    override fun invoke(url: String): Boolean = UrlValidator.isValidDownloadUrl(url)
}
