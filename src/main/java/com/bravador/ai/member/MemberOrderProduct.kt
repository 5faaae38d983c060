/*
 * Holds optional productCode, productName and quantity values, with quantity kept as an arbitrary
 * JsonElement.
 */
package com.bravador.ai.member

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class MemberOrderProduct(
    val productCode: String? = null,
    val productName: String? = null,
    val quantity: JsonElement? = null,
) {
    companion object
}
