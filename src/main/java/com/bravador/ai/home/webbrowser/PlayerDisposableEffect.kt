package com.bravador.ai.home.webbrowser

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

/**
 * Builds the cleanup for a disposable effect, which reports the player inactive, detaches the
 * listener and releases the player.
 */
private fun PlayerDisposableEffect(
    onActiveChange: (Boolean) -> Unit,
    player: ExoPlayer,
    listener: HomeWebBrowserPlayerListener,
): DisposableEffectResult = object : DisposableEffectResult {
    override fun dispose() {
        onActiveChange(false)
        player.removeListener(listener)
        // Release comes last because the player cannot be used after it.
        player.release()
    }
}
