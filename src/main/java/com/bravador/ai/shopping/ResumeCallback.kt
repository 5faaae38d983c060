/*
 * Exposes resumePurchase as a no-argument callback bound to this activity.
 */
package com.bravador.ai.shopping

fun JdPurchaseAuthorizationActivity.resumeCallback(): () -> Unit = this::resumePurchase
