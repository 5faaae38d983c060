/*
 * Decides whether a downloaded update APK may be installed, by checking the file against the
 * expected metadata in apk and against the running app. verify wraps checkApk so that a thrown
 * exception counts as a failure. checkApk runs the cheap file checks (existence, size, SHA-256)
 * before PackageManager parses the archive. It then compares package name, build number, version
 * name, SDK, ABIs, channel and signing certificates, and every check must pass.
 */
package com.bravador.ai.upgrade

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import app.util.CommonUtils
import app.variant.BuildVariant
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

internal class AppUpgradeApkVerifierVerifyLambda(
    private val file: File,
    private val apk: AppUpgradeApk,
    private val verifier: AppUpgradeApkVerifier,
) {
    /**
     * Failures in parsing, hashing or zip reading, such as an unreadable file, become false
     * instead of propagating.
     */
    fun verify(): Boolean = runCatching { checkApk() }.getOrDefault(false)

    @Suppress("CyclomaticComplexMethod", "ReturnCount")
    private fun checkApk(): Boolean {
        if (!file.isFile) return false
        if (file.length() != apk.sizeBytes) return false
        // Size is compared first, so a truncated file is rejected without hashing it.
        if (sha256Hex(file) != apk.sha256) return false

        val packageManager = verifier.context.packageManager
        val archiveInfo = archiveInfo() ?: return false
        val installedInfo = packageManager
            .getPackageInfo(verifier.context.packageName, signingFlags())
        val downloadedBuild = archiveInfo.buildNumber()
        val installedBuild = installedInfo.buildNumber()
        if (archiveInfo.packageName != verifier.context.packageName) return false
        if (archiveInfo.packageName != apk.packageName) return false
        if (downloadedBuild != apk.buildNumber) return false
        // Only a strictly newer build passes, so build 120 over an installed 120 is rejected.
        if (downloadedBuild <= installedBuild) return false
        if (archiveInfo.versionName != apk.versionName) return false
        if (apk.minSdk > Build.VERSION.SDK_INT) return false
        // Passes when at least one declared ABI is supported by the device.
        if (apk.abis.none { it in Build.SUPPORTED_ABIS }) return false
        if (!channelMatches(file)) return false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
            archiveInfo.applicationInfo?.minSdkVersion != apk.minSdk
        ) {
            return false
        }
        if (!nativeAbisAreCompatible()) return false

        var downloadedSigners: List<String> = verifier.extractSignatureHashes(archiveInfo)
        val installedSigners = verifier.extractSignatureHashes(installedInfo)
        // The archive and the installed app must each report exactly one signer hash, and the
        // archive's hash must equal the expected one.
        if (downloadedSigners.size != 1 ||
            installedSigners.size != 1 ||
            downloadedSigners.single() != apk.signingCertSha256
        ) {
            return false
        }
        // With a single signer, accept any certificate from the rotation history.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val signing = archiveInfo.signingInfo
            if (signing != null && !signing.hasMultipleSigners()) {
                val historical = archiveInfo.signingInfo?.signingCertificateHistory.orEmpty()
                // This replaces the list rather than extending it, so a null history leaves it
                // empty and the final check fails.
                downloadedSigners = historical.map { signature -> sha256Hex(signature.toByteArray()) }
            }
        }
        // installedSigners holds exactly one hash here, so this tests whether that hash appears in
        // downloadedSigners.
        return installedSigners.all { it in downloadedSigners }
    }

    private fun signingFlags(): Int = if (Build.VERSION.SDK_INT >= 28) {
        PackageManager.GET_SIGNING_CERTIFICATES
    } else {
        @Suppress("DEPRECATION")
        PackageManager.GET_SIGNATURES
    }

    @Suppress("DEPRECATION")
    private fun archiveInfo(): PackageInfo? = if (Build.VERSION.SDK_INT >= 28) {
        verifier.context.packageManager
            .getPackageArchiveInfo(
                file.absolutePath,
                PackageManager.GET_SIGNING_CERTIFICATES or PackageManager.GET_SIGNATURES,
            )
    } else {
        verifier.context.packageManager
            .getPackageArchiveInfo(file.absolutePath, PackageManager.GET_SIGNATURES)
    }

    private fun PackageInfo.buildNumber(): Long = if (Build.VERSION.SDK_INT >= 28) {
        longVersionCode
    } else {
        @Suppress("DEPRECATION")
        versionCode.toLong()
    }

    // Falls back to the default channel when the APK carries no valid one.
    private fun channelMatches(file: File): Boolean {
        // A blank channel from the primary reader also falls back, not only a null one.
        val rawChannel = CommonUtils.readChannel(file)?.takeUnless { it.isBlank() }
            ?: CommonUtils.readChannelFallback(file)
        // A channel that still fails the variant pattern after trimming is treated as "official".
        val channel = rawChannel?.trim()?.takeIf { BuildVariant.VARIANT_NAME_PATTERN.matches(it) } ?: "official"
        return channel == apk.distributionChannel
    }

    private fun nativeAbisAreCompatible(): Boolean {
        val apkAbis = nativeAbisInApk()

        val declaredAbis = apk.abis
        // An APK without native libraries passes; otherwise its lib folders must equal the
        // declared set, so lib/arm64-v8a alone fails against [arm64-v8a, armeabi-v7a].
        return apkAbis.isEmpty() || apkAbis == declaredAbis.toSet()
    }

    private fun nativeAbisInApk(): Set<String> = ZipFile(file).use { zip ->
        zip.entries()
            .asSequence()
            .map { entry -> entry.splitEntryName() }
            .filter { parts -> parts.isNativeLibPath() }
            .map { parts -> parts.abiFromPath() }
            .toSet()
    }

    private fun ZipEntry.splitEntryName(): List<String> = name.split('/')

    /**
     * Only .so files directly under lib/<abi>/ count, so lib/x86/sub/a.so is ignored.
     */
    private fun List<String>.isNativeLibPath(): Boolean = size == 3 &&
        this[0] == "lib" &&
        this[2].endsWith(".so")

    private fun List<String>.abiFromPath(): String = this[1]
}
