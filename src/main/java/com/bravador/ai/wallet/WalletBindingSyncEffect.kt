/*
 * Starts a pending request on the store only when four things hold: the activity is resumed, the
 * store is not busy, a session exists and the pending flag is set.
 */
package com.bravador.ai.wallet

import androidx.compose.runtime.MutableState

internal suspend fun walletBindingSyncEffect(
    pendingBinding: WalletEnabledHolder,
    store: WalletStore,
    activityResumed: MutableState<Boolean>,
) {
    val current = store.session
    val operating = store.isBusy
    val resumed = activityResumed.value
    val requested = if (
        pendingBinding.enabled &&
        resumed &&
        !operating &&
        current != null
    ) {
        if (current.bound) "verify" else "bind"
    } else {
        null
    }
    if (requested != null) {
        // The flag is cleared before bind is called, so a later run of this effect doesn't start
        // the same request again.
        pendingBinding.enabled = false
        store.bind(requested)
    }
}
