/*
 * Stores the received next pending purchase on disk, where loadReceived reads it back.
 */
package com.bravador.ai.shopping

fun JdPurchaseAuthorizationActivity.saveReceived(next: JdPendingPurchase) {
    disk.save(next)
}
