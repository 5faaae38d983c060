/*
 * Stores the next pending purchase on disk, where loadForResume reads it back.
 */
package com.bravador.ai.shopping

fun JdPurchaseAuthorizationActivity.saveForResumeNext(next: JdPendingPurchase) {
    disk.save(next)
}
