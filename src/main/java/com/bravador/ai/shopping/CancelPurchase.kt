/*
 * Clears the cancelled purchase from storage on the IO dispatcher when one is present, then
 * finishes the activity.
 */
package com.bravador.ai.shopping

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun JdPurchaseAuthorizationActivity.cancelPurchase() {
    // Read once, before the coroutine starts, so later changes are ignored.
    val cancelled = accountInfo
    lifecycleScope.launch {
        if (cancelled != null) withContext(Dispatchers.IO) { clearCancelledPurchase(cancelled) }
        finish()
    }
}
