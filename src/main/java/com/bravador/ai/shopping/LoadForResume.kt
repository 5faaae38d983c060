/*
 * Returns the purchase disk currently holds, possibly null, for the resume path.
 */
package com.bravador.ai.shopping

fun JdPurchaseAuthorizationActivity.loadForResume(): JdPendingPurchase? = disk.load()
