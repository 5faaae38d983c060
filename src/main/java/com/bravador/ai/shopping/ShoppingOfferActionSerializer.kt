package com.bravador.ai.shopping

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ShoppingOfferAction(
    val label: String,
    @SerialName("purchase_token")
    val purchaseToken: String,
)
