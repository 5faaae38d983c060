package com.bravador.ai.member

import app.text.CommonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Order number, SKU ids, business id and status are kept as JsonElement, so any JSON type decodes
 * without failing; read them through accessors such as orderNo. Every field has a default, so
 * absent keys never fail decoding.
 */
@Serializable(with = MemberOrderSerializer::class)
data class MemberOrder(
    val rawOrderNo: JsonElement? = null,
    val userId: String = "",
    val businessType: String = "",
    val rawProductSkuId: JsonElement? = null,
    val rawProductSkuIdCamel: JsonElement? = null,
    val rawBusinessId: JsonElement? = null,
    val productCode: String? = null,
    val products: List<JsonElement> = emptyList(),
    val title: String = "",
    val subtitle: String? = null,
    val currency: String = "",
    val totalAmount: String = "",
    val paidAmount: String = "",
    val refundedAmount: String = "",
    val paymentType: String? = null,
    val paymentTypeCamel: String? = null,
    val providerType: String? = null,
    val paymentMethod: String? = null,
    val paymentAction: String? = null,
    val canCancel: Boolean? = null,
    val records: List<JsonElement> = emptyList(),
    val paymentRecords: List<JsonElement> = emptyList(),
    val status: JsonElement? = null,
    val statusString: String = "",
    val createTime: String = "",
    val paidTime: String? = null,
    val closeTime: String? = null
) {
    // Order number as text, empty when the raw value is missing
    val orderNo: String
        get() = CommonUtils.toStringOrNull(rawOrderNo) ?: ""
}
