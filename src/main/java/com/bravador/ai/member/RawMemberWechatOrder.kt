/*
 * Decodes a payment order from JSON into a MemberPayment, unwrapping an "order" wrapper when
 * present. The status is taken from text labels first, then from numeric codes translated by
 * orderStatusLabel, and ends as an empty string when none is usable.
 */
package com.bravador.ai.member

import app.text.CommonUtils
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
internal data class RawMemberWechatOrder(
  @SerialName("order") val nestedOrder: RawMemberWechatOrder? = null,
  @SerialName("order_no") val orderNo: JsonElement? = null,
  val status: JsonElement? = null,
  @SerialName("status_str") val statusString: String? = null,
  @SerialName("order_status") val orderStatus: JsonElement? = null,
  @SerialName("order_status_str") val orderStatusString: String? = null,
  @SerialName("code_url") val codeUrl: String? = null,
  @SerialName("time_expire") val timeExpire: String? = null,
  @SerialName("sale_price") val salePrice: JsonElement? = null,
  val currency: String? = null,
) {
  fun toMemberWechatOrder(): MemberPayment {
    // A nested order takes over completely, so none of the outer fields are read, and the
    // recursion unwraps any depth of nesting.
    nestedOrder?.let { return it.toMemberWechatOrder() }
    // Status order is status_str, then order_status_str (each trimmed, blank skipped, lowercased),
    // then numeric status, then numeric order_status; for example, status_str "  " with status 2
    // gives "paid".
    return MemberPayment(
      orderNo = CommonUtils.toStringOrNull(orderNo),
      status = (statusString?.trim()?.takeIf { it.isNotEmpty() } ?: orderStatusString?.trim()?.takeIf { it.isNotEmpty() })?.lowercase()
        ?: orderStatusLabel(CommonUtils.toIntOrNull(status))
        ?: orderStatusLabel(CommonUtils.toIntOrNull(orderStatus))
        ?: "",
      codeUrl = codeUrl?.trim()?.takeIf { it.isNotEmpty() },
      timeExpire = timeExpire?.trim()?.takeIf { it.isNotEmpty() },
      frozenPrice = MemberUtils.parsePrice(CommonUtils.toStringOrNull(salePrice), currency),
    )
  }
}

// The numeric order status codes, as the order endpoints send them beside status_str.
private fun orderStatusLabel(code: Int?): String? = when (code) {
  // Codes outside 0–4 and null give null, so the caller falls through to the next status source.
  0 -> "created"
  1 -> "paying"
  2 -> "paid"
  3 -> "closed"
  4 -> "refunded"
  else -> null
}
