/*
 * Reads this app's own package info to report its version name and version code, each falling back
 * to a fixed built-in value when the lookup fails or its result is unusable.
 */
package com.bravador.ai

import android.content.Context
import android.content.pm.PackageManager

/** Version name from package metadata, with a built-in fallback. */
object AppVersionInfo {
    fun getVersionName(context: Context): String {
        // The name is trimmed before the check, so a missing, empty or whitespace-only name all
        // lead to the fallback.
        return getPackageInfo2(context)?.versionName?.trim().takeIf { !it.isNullOrEmpty() }
            ?: "1.5.0".trim()
    }

    /** Package `versionCode`, with a built-in fallback when it is missing or not positive. */
    fun getVersionCode(context: Context): Long {
        val fromPackage = getPackageInfo2(context)?.let {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                it.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                it.versionCode.toLong()
            }
        }
        // A null from a failed lookup and a code of zero or less both yield the fallback.
        return fromPackage?.takeIf { it > 0 } ?: 11005000L
    }

    /**
     * Any exception from the package manager is turned into null. Android 13 and later use the
     * flags-object overload.
     */
    fun getPackageInfo2(context: Context) = runCatching {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.PackageInfoFlags.of(0),
            )
        } else {
            context.packageManager.getPackageInfo(context.packageName, 0)
        }
    }.getOrNull()
}
