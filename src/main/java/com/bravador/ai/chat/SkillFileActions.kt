package com.bravador.ai.chat

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.runtime.MutableState
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloads

/**
 * As a () -> Unit, an instance can be passed directly as a click callback.
 */
class SkillFileActions(
    val context: Context,
    val resultState: MutableState<Any?>,
    val messageState: MutableState<Any?>,
    val flagState: MutableState<Any?>,
    val kind: Int
) : () -> Unit {
    // kind 0 opens the system file manager; any other kind opens this app's details settings
    override fun invoke() {
        when (kind) {
            0 -> {
                resultState.value = null
                if (!HomeWebBrowserDownloads.openDownloadsFolder(context.applicationContext)) {
                    // A message appears only when opening the folder fails.
                    showMessage(messageState, flagState, "无法打开系统文件管理器")
                }
            }
            else -> {
                resultState.value = false
                messageState.value = null
                setFlag(flagState, false)
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    // A "package" URI with this app's package name selects its own details page.
                    data = Uri.fromParts("package", context.packageName, null)
                }
                startActivitySafely(context, intent)
            }
        }
    }
}
