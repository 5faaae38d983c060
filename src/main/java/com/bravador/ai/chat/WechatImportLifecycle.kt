/*
 * Reruns WeChat import recovery for a ChatController on every resume while enabled is true and the
 * token is not blank. The composable restarts the loop when enabled, token, lifecycle or
 * controller changes, and it reads the auth callback through State so that a newer callback is
 * used without a restart.
 */
package com.bravador.ai.chat

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun wechatImportLifecycle(
    enabled: Boolean,
    token: String,
    lifecycle: Lifecycle,
    context: Context,
    controller: ChatController,
    latestAuth: State<() -> Unit>
) {
    // Setting enabled to false cancels the running effect, and the relaunched call returns at
    // once.
    if (enabled && token.isNotBlank()) {
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            recoverWechatImport(context, controller, latestAuth)
        }
    }
}

@Composable
fun WechatImportEffect(enabled: Boolean, token: String, controller: ChatController, onAuthRequired: () -> Unit) {
    // The application context keeps the long-running loop from holding the Activity.
    val applicationContext = LocalContext.current.applicationContext
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val latestOnAuthRequired = rememberUpdatedState(onAuthRequired)
    LaunchedEffect(enabled, token, lifecycle, controller) {
        wechatImportLifecycle(enabled, token, lifecycle, applicationContext, controller, latestOnAuthRequired)
    }
}
