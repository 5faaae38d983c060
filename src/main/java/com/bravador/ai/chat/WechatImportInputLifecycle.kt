/*
 * Reruns WeChat import recovery for the composer input runtime each time the screen reaches
 * RESUMED, if the token is not blank. The composable below starts this loop and restarts it when
 * the token, lifecycle or runtime changes, and it passes the auth callback as State so that a new
 * callback is used without a restart.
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
import com.bravador.ai.homev2.input.HomeV2ComposerRuntime

internal suspend fun wechatImportInputLifecycle(
    enabled: Boolean,
    token: String,
    lifecycle: Lifecycle,
    context: Context,
    controller: HomeV2ComposerRuntime,
    latestAuth: State<() -> Unit>
) {
    if (enabled && token.isNotBlank()) {
        // repeatOnLifecycle suspends until cancelled, cancels the block whenever the lifecycle
        // drops below RESUMED and runs it again on the next resume.
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            recoverWechatImportInput(context, controller, latestAuth)
        }
    }
}

@Composable
internal fun WechatImportEffect(token: String, runtime: HomeV2ComposerRuntime, onAuthRequired: () -> Unit) {
    // The application context outlives the Activity, so the long-running loop holds no Activity
    // reference.
    val applicationContext = LocalContext.current.applicationContext
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val latestOnAuthRequired = rememberUpdatedState(onAuthRequired)
    // The first key is the constant true, and enabled is always passed as true, so only token,
    // lifecycle and runtime restart the effect.
    LaunchedEffect(true, token, lifecycle, runtime) {
        wechatImportInputLifecycle(true, token, lifecycle, applicationContext, runtime, latestOnAuthRequired)
    }
}
