/*
 * Compose effect result that unregisters a broadcast receiver on dispose, swallowing any
 * exception, such as the one for a receiver that is not registered.
 */
package com.bravador.ai

import android.content.Context

private class UnregisterReceiverOnDispose(
    private val context: Context,
    private val receiver: android.content.BroadcastReceiver,
) : androidx.compose.runtime.DisposableEffectResult {
    override fun dispose() {
        runCatching { context.unregisterReceiver(receiver) }
    }
}
