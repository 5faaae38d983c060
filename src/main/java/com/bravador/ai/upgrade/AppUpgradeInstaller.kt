/*
 * Shares a nullable install-event flow, initially null, and prepares installation of a downloaded
 * APK. createInstallIntent first requires that the stored download target equals this
 * installation's target. It then exposes the file through a FileProvider content URI under the
 * package name plus ".fileprovider" and returns a view intent with read access. install runs
 * commitInstallSession on the IO dispatcher.
 */
package com.bravador.ai.upgrade

import android.content.ClipData
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

internal object AppUpgradeInstaller {
    val installState = MutableStateFlow<AppUpgradeInstallEvent?>(null)

    fun createInstallIntent(
        context: Context,
        target: AppUpgradeInstallation,
    ): Intent {
        // A mismatch throws IllegalArgumentException, so a file for another target never reaches
        // an intent.
        require(AppUpgradeDownloadStore(context).loadTarget() == target.target)
        val uri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider",
            target.file,
        )
        return Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            // The URI is also set as clip data, so the read-permission grant covers it.
            clipData = ClipData.newRawUri("APK", uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }

    internal suspend fun install(
        context: Context,
        installation: AppUpgradeInstallation,
    ): Unit = withContext(Dispatchers.IO) {
        commitInstallSession(context, installation)
    }
}
