package com.bravador.ai.wallet

import android.os.SystemClock
import kotlinx.coroutines.delay

// Fails the pending authorization if no callback arrived within 5 s after returning to the foreground.
internal suspend fun WalletAuthorization.foregroundCheck() {
    delay(5_000)
    // Stops if another authorization replaced this one or a result already arrived.
    if (WalletWechat.pendingAuth !== this || result.isCompleted) return
    val opened = started
    val elapsed = SystemClock.elapsedRealtime()
    // No failure when the start time is unknown.
    if (opened != null && elapsed - opened >= 5_000) {
        result.completeExceptionally(IllegalStateException("微信授权未完成，请重新授权"))
    }
}
