package com.bravador.ai.member

/**
 * Not serializable. The contract and debit flags default to false when omitted.
 */
data class MemberWechatOrder(
    val orderNo: String?,
    val status: String,
    val codeUrl: String?,
    val timeExpire: String?,
    val contractNo: String?,
    val contractStatus: String?,
    val frozenPrice: MemberExpectedPrice?,
    val renewalPrice: MemberExpectedPrice?,
    val studentContract: Boolean,
    val isContract: Boolean = false,
    val isWaitingForDebit: Boolean = false,
)
