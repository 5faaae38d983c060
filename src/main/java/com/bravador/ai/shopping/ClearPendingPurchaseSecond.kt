/*
 * Deletes the pending purchase held in the given authorization activity's disk store.
 */
package com.bravador.ai.shopping

import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.clearPendingPurchaseSecond(
    activity: JdPurchaseAuthorizationActivity,
) {
    activity.disk.delete()
}
