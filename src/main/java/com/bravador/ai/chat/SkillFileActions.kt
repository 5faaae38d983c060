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

/** Shows [text] in the notice that [flagState] makes visible. */
private fun showMessage(messageState: MutableState<Any?>, flagState: MutableState<Any?>, text: String) {
    messageState.value = text
    setFlag(flagState, true)
}

private fun setFlag(flagState: MutableState<Any?>, value: Boolean) {
    flagState.value = value
}

/** Starts [intent] from any context (a new task when it is no activity); false when nothing can take it. */
private fun startActivitySafely(context: Context, intent: Intent): Boolean = runCatching {
    if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}.isSuccess
