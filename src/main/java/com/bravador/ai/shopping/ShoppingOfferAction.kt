/*
 * A serializable labelled purchase action whose token is serialized under the name purchase_token.
 */
package com.bravador.ai.shopping

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ShoppingOfferAction(
    val label: String,
    @SerialName("purchase_token")
    val purchaseToken: String,
) {
    /**
     * Both strings must be non-blank. The label is limited to 24 characters and the token to 4096.
     */
    fun isValid(): Boolean =
        label.isNotBlank() && label.length <= 24 &&
            purchaseToken.isNotBlank() && purchaseToken.length <= 4096
}
