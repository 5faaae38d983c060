package com.bravador.ai.shopping

/**
 * Compares with equals, so a different purchase saved since cancelling is kept.
 */
fun JdPurchaseAuthorizationActivity.clearCancelledPurchase(cancelled: JdPendingPurchase) {
    // Only clear the stored purchase while it is still the one being cancelled.
    if (disk.load() == cancelled) disk.delete()
}
