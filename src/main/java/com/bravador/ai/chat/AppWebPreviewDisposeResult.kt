package com.bravador.ai.chat

/** Notifies the analytics tracker when the app preview leaves composition. */
class AppWebPreviewDisposeResult : androidx.compose.runtime.DisposableEffectResult {
    override fun dispose() {
        // The entry is removed by this exact key string.
        com.bravador.ai.analyze.PageTracker.removeEntry("app_preview")
    }
}
