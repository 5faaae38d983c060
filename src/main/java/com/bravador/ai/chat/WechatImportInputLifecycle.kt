package com.bravador.ai.chat

import android.content.Context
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
    // Disabled import or a blank token skips recovery entirely.
    if (enabled && token.isNotBlank()) {
        // Recovery runs on each resume, is cancelled on pause, and suspends until destroyed.
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            recoverWechatImportInput(context, controller, latestAuth)
        }
    }
}
