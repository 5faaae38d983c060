/*
 * Returns the purchase disk currently holds, possibly null, for the received path.
 */
package com.bravador.ai.shopping

fun JdPurchaseAuthorizationActivity.loadReceived(): JdPendingPurchase? = disk.load()
