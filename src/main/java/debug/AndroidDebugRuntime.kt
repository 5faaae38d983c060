package debug

import androidx.compose.runtime.Composable
import navigation.ActionCallback

/**
 * No-op debug functions.
 * These render nothing and have no effect.
 */
object AndroidDebugRuntime {

    /**
     * Parameters only match callers' signatures; they are never read or invoked, so the warning is
     * suppressed.
     */
    @Composable
    @Suppress("UNUSED_PARAMETER")
    fun SettingsDebugContent(onEnvironmentChanged: ActionCallback) {
        // No-op
    }

    @Composable
    @Suppress("UNUSED_PARAMETER")
    fun ShakeToOpenEffect(enabled: Boolean, onShake: ActionCallback) {
        // No-op
    }
}
