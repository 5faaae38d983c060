package com.bravador.ai.member

/**
 * Not serializable. The contract and debit flags default to false when omitted. contractSettled
 * stays true once the contract was seen signed or failed, so later polls skip the contract request.
 */
data class MemberWechatOrder(
    val orderNo: String?,
    val status: String,
    val codeUrl: String?,
    val timeExpire: String? = null,
    val contractNo: String? = null,
    val contractStatus: String? = null,
    val frozenPrice: MemberExpectedPrice? = null,
    val renewalPrice: MemberExpectedPrice? = null,
    val studentContract: Boolean = false,
    val isContract: Boolean = false,
    val isWaitingForDebit: Boolean = false,
    val contractSettled: Boolean = false,
)

/** The payment sheet's order (native QR or contract signing) and the polled order state are this class. */
typealias MemberPayment = MemberWechatOrder
typealias WechatOrderState = MemberWechatOrder
