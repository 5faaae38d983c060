/*
 * Copies the store's current message into toastText and, if there is one, clears it again after
 * three seconds.
 */
package com.bravador.ai.wallet

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun showWalletToast(
    store: WalletStore,
    toastText: MutableState<String?>,
) {
    toastText.value = store.message
    if (toastText.value == null) return
    delay(3_000)
    toastText.value = null
}
