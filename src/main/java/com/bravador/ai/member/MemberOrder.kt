/*
 * Holds one member order decoded from JSON with kotlinx.serialization, where every property has a
 * default, so missing keys become empty text, empty lists or null. Some values are read under both
 * snake_case and camelCase keys, such as product SKU id and payment type, and each key fills its
 * own property without merging. Order number, SKU ids, business id and status are kept as raw JSON
 * elements, and orderNo turns the raw order number into text.
 */
package com.bravador.ai.member

import app.text.CommonUtils
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Amounts and times stay as the strings the payload sends and are never parsed here. Both records
 * and payment_records are kept as separate lists.
 */
@Serializable
data class MemberOrder(
    @SerialName("order_no") val rawOrderNo: JsonElement? = null,
    @SerialName("user_id") val userId: String = "",
    @SerialName("business_type") val businessType: String = "",
    @SerialName("product_sku_id") val rawProductSkuId: JsonElement? = null,
    @SerialName("productSkuId") val rawProductSkuIdCamel: JsonElement? = null,
    @SerialName("business_id") val rawBusinessId: JsonElement? = null,
    @SerialName("product_code") val productCode: String? = null,
    val products: List<MemberOrderProduct> = emptyList(),
    val title: String = "",
    val subtitle: String? = null,
    val currency: String = "",
    @SerialName("total_amount") val totalAmount: String = "",
    @SerialName("paid_amount") val paidAmount: String = "",
    @SerialName("refunded_amount") val refundedAmount: String = "",
    @SerialName("payment_type") val paymentType: String? = null,
    @SerialName("paymentType") val paymentTypeCamel: String? = null,
    @SerialName("provider_type") val providerType: String? = null,
    @SerialName("payment_method") val paymentMethod: String? = null,
    @SerialName("payment_action") val paymentAction: String? = null,
    @SerialName("can_cancel") val canCancel: Boolean? = null,
    val records: List<MemberPaymentRecord> = emptyList(),
    @SerialName("payment_records") val paymentRecords: List<MemberPaymentRecord> = emptyList(),
    val status: JsonElement? = null,
    @SerialName("status_str") val statusString: String = "",
    @SerialName("create_time") val createTime: String = "",
    @SerialName("paid_time") val paidTime: String? = null,
    @SerialName("close_time") val closeTime: String? = null
) {
    // Order number as text, empty when the raw value is missing
    val orderNo: String
        get() = CommonUtils.toStringOrNull(rawOrderNo) ?: ""
}
