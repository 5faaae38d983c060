package com.bravador.ai.member

import app.text.CommonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
internal data class RawMemberWechatOrder(
  val nestedOrder: RawMemberWechatOrder? = null,
  val orderNo: JsonElement? = null,
  val status: JsonElement? = null,
  val statusString: String? = null,
  val orderStatus: JsonElement? = null,
  val orderStatusString: String? = null,
  val codeUrl: String? = null,
  val timeExpire: String? = null,
  val salePrice: JsonElement? = null,
  val currency: String? = null,
) {
  fun toMemberWechatOrder(): MemberPayment {
    // A nested order wins and the outer fields are ignored, to any depth.
    nestedOrder?.let { return it.toMemberWechatOrder() }
    // Text status beats numeric codes, trimmed and lowercased; with none usable, status is empty,
    // never null. Blank strings become null.
    return MemberPayment(
      orderNo = CommonUtils.toStringOrNull(orderNo),
      status = (statusString ?: orderStatusString)?.trim()?.lowercase()
        ?: CommonUtils.orderStatusLabel(CommonUtils.toIntOrNull(status))
        ?: CommonUtils.orderStatusLabel(CommonUtils.toIntOrNull(orderStatus))
        ?: "",
      codeUrl = codeUrl?.trim()?.takeIf { it.isNotEmpty() },
      timeExpire = timeExpire?.trim()?.takeIf { it.isNotEmpty() },
      salePrice = MemberUtils.parsePrice(CommonUtils.toStringOrNull(salePrice), currency),
    )
  }
}
