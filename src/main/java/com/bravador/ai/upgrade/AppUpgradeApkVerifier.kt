/*
 * Checks a downloaded APK against a release's apk record on the IO dispatcher and turns a
 * package's signing certificates into SHA-256 hex strings. verify hands the file, the record and
 * this verifier to AppUpgradeApkVerifierVerifyLambda. The two sha256Hex overloads hash a byte
 * array in memory or stream a file through the digest.
 */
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
    ): Boolean = withContext(Dispatchers.IO) {
        AppUpgradeApkVerifierVerifyLambda(file, apk, this@AppUpgradeApkVerifier).verify()
    }

    fun extractSignatureHashes(packageInfo: PackageInfo): List<String> {
        // API 28 and later read signingInfo's content signers; older releases use the deprecated
        // signatures array. A null array on either path gives an empty list, not an exception.
        val signers = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.signingInfo?.apkContentsSigners.orEmpty()
        } else {
            @Suppress("DEPRECATION")
            packageInfo.signatures.orEmpty()
        }
        return signers.map { sha256Hex(it.toByteArray()) }
    }
}

/** Lowercase hex SHA-256 of the bytes: certificate hashes and cache keys. */
internal fun sha256Hex(bytes: ByteArray): String =
    java.security.MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

/** Lowercase hex SHA-256 of a file's content, read in chunks. */
internal fun sha256Hex(file: java.io.File): String {
    val digest = java.security.MessageDigest.getInstance("SHA-256")
    file.inputStream().use { input ->
        val buffer = ByteArray(64 * 1024)
        while (true) {
            val read = input.read(buffer)
            if (read < 0) break
            // Only the first `read` bytes of the buffer are new, and the last chunk is usually
            // partial, so only that slice goes into the digest.
            digest.update(buffer, 0, read)
        }
    }
    return digest.digest().joinToString("") { "%02x".format(it) }
}
