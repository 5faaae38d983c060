/*
 * Stores the given pending purchase through the authorization activity's disk store.
 */
package com.bravador.ai.shopping

import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.savePendingPurchase(
    activity: JdPurchaseAuthorizationActivity,
    pending: JdPendingPurchase,
) {
    activity.disk.save(pending)
}
