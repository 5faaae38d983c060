/*
 * Deletes the stored pending purchase before resuming, with no identity check.
 */
package com.bravador.ai.shopping

fun JdPurchaseAuthorizationActivity.clearForResume() {
    disk.delete()
}
