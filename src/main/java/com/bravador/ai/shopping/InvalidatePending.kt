/*
 * Deletes the stored pending purchase unless one exists and is valid for the owner right now.
 */
package com.bravador.ai.shopping

import android.content.Context

suspend fun Context.invalidatePending(owner: JdPurchaseOwner?) {
    val store = PendingPurchaseStore(applicationContext)
    val pending = store.load()
    if (pending == null || !pending.isValidFor(owner, System.currentTimeMillis())) {
        store.delete()
    }
}
