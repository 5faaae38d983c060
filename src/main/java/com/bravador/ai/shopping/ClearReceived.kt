/*
 * Deletes the stored pending purchase without first comparing it to anything.
 */
package com.bravador.ai.shopping

fun JdPurchaseAuthorizationActivity.clearReceived() {
    disk.delete()
}
