/*
 * Stores one pending upgrade download target as JSON in private preferences and maps it to cached
 * files in an app-private directory. Cached file names start with the target's cache key. That
 * lets cleanup keep both the partial and the finished file of the kept target while it removes the
 * rest. Call saveTarget before loadTarget can return anything.
 */
package com.bravador.ai.upgrade

import android.content.Context
import android.content.SharedPreferences
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json

internal class AppUpgradeDownloadStore(context: Context) {
    internal val prefs: SharedPreferences =
        context.getSharedPreferences("bravador_apk_upgrade_v1", Context.MODE_PRIVATE)
    private val apkDir: File = File(context.filesDir, "apk-upgrades")
    /**
     * With ignoreUnknownKeys, stored JSON that has extra fields still decodes instead of failing.
     */
    private val json: Json = Json { ignoreUnknownKeys = true }

    fun loadTarget(): AppUpgradeDownloadTarget? {
        return runCatching {
            // This return leaves loadTarget itself, because runCatching is inline, so a missing
            // key yields null; decode errors are caught and also yield null.
            val raw = prefs.getString("target", null) ?: return null
            json.decodeFromString(AppUpgradeDownloadTarget.serializer(), raw)
        }.getOrNull()
    }

    fun saveTarget(target: AppUpgradeDownloadTarget?) {
        val editor = prefs.edit()
        if (target == null) editor.remove("target") else editor.putString("target", json.encodeToString(AppUpgradeDownloadTarget.serializer(), target))
        // commit writes synchronously; if it fails, the caller gets an IllegalStateException
        // instead of a silently lost target.
        if (!editor.commit()) { throw IllegalStateException("Check failed.") }
    }

    /**
     * part selects the ".part" name for an unfinished download, otherwise the ".apk" name.
     */
    fun getTargetFile(target: AppUpgradeDownloadTarget, part: Boolean): File {
        val suffix = if (part) ".part" else ".apk"
        return File(apkDir, target.cacheKey() + suffix)
    }

    // Deletes files that do not belong to the kept target or are older than seven days.
    fun cleanupOldDownloads(keep: AppUpgradeDownloadTarget?) {
        apkDir.mkdirs()
        val now = System.currentTimeMillis()
        val files = apkDir.listFiles() ?: return
        for (file in files) {
            // When keep is null the prefix "!" is used, so only fresh files whose names start with
            // "!" survive.
            if (!file.name.startsWith(keep?.cacheKey() ?: "!", false) || now - file.lastModified() > 604800000L) file.delete()
        }
    }
}
