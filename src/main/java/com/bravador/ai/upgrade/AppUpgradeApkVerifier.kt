package com.bravador.ai.upgrade

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AppUpgradeApkVerifier(
    val context: Context,
) {
    suspend fun verify(
        file: File,
        apk: AppUpgradeApk,
    ): AppUpgradeInstallation = withContext(Dispatchers.IO) {
        com.bravador.ai.upgrade.verify(file, apk, this@AppUpgradeApkVerifier)
    }

    fun extractSignatureHashes(packageInfo: PackageInfo): List<String> {
        // API 28+ reads signingInfo; a missing signingInfo or signature array yields an empty
        // list.
        val signers = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.signingInfo?.apkContentsSigners.orEmpty()
        } else {
            @Suppress("DEPRECATION")
            packageInfo.signatures.orEmpty()
        }
        // One entry per signer, in the order the platform returns them.
        return signers.map { io.sentry.config.a_2.R(it.toByteArray()) }
    }
}
