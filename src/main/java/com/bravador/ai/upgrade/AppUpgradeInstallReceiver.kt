/*
 * Handles the broadcast that PackageInstaller sends for a committed upgrade session. It accepts
 * only broadcasts whose session id matches the one that commitInstallSession stored under
 * install_session. It saves the status in the same preferences and publishes an
 * AppUpgradeInstallEvent to AppUpgradeInstaller.installState. When the installer is waiting for
 * the user and notifications may be posted, it also posts a reminder that opens MainActivity.
 */
package com.bravador.ai.upgrade

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build
import androidx.core.app.NotificationCompat
import com.bravador.ai.LauncherIconIds
import com.bravador.ai.MainActivity

internal class AppUpgradeInstallReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val store = AppUpgradeDownloadStore(context)
        val session = intent.getIntExtra(PackageInstaller.EXTRA_SESSION_ID, -1)
        // A broadcast without a session id reads as -1 and is dropped. So is one for any session
        // other than the stored one, such as an earlier session abandoned for a newer one, so
        // stale results never overwrite the current state.
        if (session < 0 || session != store.prefs.getInt("install_session", -1)) return
        // A broadcast that carries no status counts as STATUS_FAILURE.
        val status = intent.getIntExtra(
            PackageInstaller.EXTRA_STATUS,
            PackageInstaller.STATUS_FAILURE,
        )
        // This is the installer's confirmation intent, or null when the extra is absent. The
        // class-typed getParcelableExtra exists only from API 33.
        val confirmation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)
        } else {
            @Suppress("DEPRECATION") intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        }
        store.prefs.edit().putInt("install_status", status).apply()
        AppUpgradeInstaller.installState.value = AppUpgradeInstallEvent(session, status, confirmation)
        // The user has to confirm the install: remind them with a notification when allowed
        if (
            status == PackageInstaller.STATUS_PENDING_USER_ACTION &&
            (
                Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                    androidx.core.content.ContextCompat.checkSelfPermission(
                        context,
                        android.Manifest.permission.POST_NOTIFICATIONS,
                    ) == android.content.pm.PackageManager.PERMISSION_GRANTED
                )
        ) {
            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                nm.createNotificationChannel(
                    NotificationChannel(
                        "bravador_apk_updates_v1",
                        "应用更新",
                        NotificationManager.IMPORTANCE_LOW,
                    ),
                )
            }
            // The value 7302 serves as both the request code and the notification id. A later
            // reminder therefore replaces the earlier one, and FLAG_UPDATE_CURRENT reuses its
            // PendingIntent.
            val launch = PendingIntent.getActivity(
                context,
                7302,
                Intent(context, MainActivity::class.java),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )
            // A failure to post is swallowed, since the event has already been published and
            // saved.
            runCatching {
                nm.notify(
                    7302,
                    NotificationCompat.Builder(context, "bravador_apk_updates_v1")
                        .setSmallIcon(LauncherIconIds.ic_launcher_orange)
                        .setContentTitle("新版本已就绪，点击继续安装")
                        .setContentIntent(launch)
                        .setAutoCancel(true)
                        .build(),
                )
            }
        }
    }
}
