/*
 * Holds a state and code pair, either of which may be null.
 */
package com.bravador.ai.shopping

data class JdPurchaseCallback(
    val state: String?,
    val code: String?,
)
