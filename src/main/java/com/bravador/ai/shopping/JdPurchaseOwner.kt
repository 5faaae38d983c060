/*
 * Serializable record pairing a user id with an environment string.
 */
package com.bravador.ai.shopping

import kotlinx.serialization.Serializable

@Serializable
data class JdPurchaseOwner(val userId: String, val environment: String)
