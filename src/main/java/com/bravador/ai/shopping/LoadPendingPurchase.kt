/*
 * Returns whatever the authorization activity's disk store loads as the pending purchase.
 */
package com.bravador.ai.shopping

import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.loadPendingPurchase(activity: JdPurchaseAuthorizationActivity) =
    activity.disk.load()
