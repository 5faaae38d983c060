/*
 * Stores the original pending purchase on disk, where loadForResume reads it back.
 */
package com.bravador.ai.shopping

fun JdPurchaseAuthorizationActivity.saveForResume(original: JdPendingPurchase) {
    disk.save(original)
}
