/*
 * Exposes cancelPurchase as a no-argument callback bound to this activity.
 */
package com.bravador.ai.shopping

fun JdPurchaseAuthorizationActivity.cancelCallback(): () -> Unit = this::cancelPurchase
