/*
 * Copies a downloaded upgrade APK into a new PackageInstaller session and commits it, with results
 * sent to AppUpgradeInstallReceiver. Any previously stored session is abandoned first. The new id
 * is stored before data is written, and the session is abandoned if writing or committing throws.
 */
package com.bravador.ai.upgrade

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build

internal suspend fun commitInstallSession(context: Context, installation: AppUpgradeInstallation) {
    val store = AppUpgradeDownloadStore(context)
    // Throws IllegalArgumentException when the stored download target no longer equals the
    // installation's target.
    require(store.loadTarget() == installation.target)
    val installer = context.packageManager.packageInstaller
    val oldSession = store.prefs.getInt("install_session", -1)
    if (oldSession >= 0) runCatching { installer.abandonSession(oldSession) }
    val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL).apply {
        setAppPackageName(context.packageName)
        setSize(installation.target.apk.sizeBytes)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_REQUIRED)
        }
    }
    val sessionId = installer.createSession(params)
    // Uses a synchronous commit so the receiver can already match broadcasts for this id.
    check(store.prefs.edit().putInt("install_session", sessionId).commit())
    try {
        installer.openSession(sessionId).use { session ->
            session.openWrite("base.apk", 0, installation.target.apk.sizeBytes).use { output ->
                installation.file.inputStream().use { input -> input.copyTo(output) }
                session.fsync(output)
            }
            // Using the session id as the request code gives each session its own PendingIntent.
            // On Android 12 and later it must be mutable so the installer can add the status
            // extras.
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                sessionId,
                Intent(context, AppUpgradeInstallReceiver::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0,
            )
            session.commit(pendingIntent.intentSender)
        }
    } catch (err: Exception) {
        runCatching { installer.abandonSession(sessionId) }
        throw err
    }
}
