/*
 * Records one pending purchase and accepts it only for its own owner, with non-blank identifiers,
 * within a fixed time window after creation.
 */
package com.bravador.ai.shopping

import kotlinx.serialization.Serializable

@Serializable
data class JdPendingPurchase(
    val owner: JdPurchaseOwner,
    val purchaseToken: String,
    val createdAt: Long,
    val authorization: Authorization,
) {
    fun withAuthorization(authorization: Authorization): JdPendingPurchase =
        copy(authorization = authorization)

    /**
     * Example: createdAt 1000 passes at now 600999 but fails at now 601000 or now 999.
     */
    fun isValidFor(caller: JdPurchaseOwner?, now: Long): Boolean =
        owner == caller &&
            owner.userId.isNotBlank() &&
            purchaseToken.isNotBlank() &&
            now >= createdAt &&
            now - createdAt < 10 * 60 * 1000L
}
