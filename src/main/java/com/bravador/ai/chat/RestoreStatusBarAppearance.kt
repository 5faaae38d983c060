package com.bravador.ai.chat

/** Restores the original light-status-bar setting when disposed. */
class RestoreStatusBarAppearance(
    private val controller: androidx.core.view.WindowInsetsControllerCompat?,
    private val original: Boolean?,
) : androidx.compose.runtime.DisposableEffectResult {
    /** Restores the original status-bar appearance when the preview leaves composition. */
    override fun dispose() {
        // Nothing is restored if either value is null or the bars are currently dark.
        if (controller != null && original != null && controller.isAppearanceLightStatusBars) {
            controller.setAppearanceLightStatusBars(original)
        }
    }
}
