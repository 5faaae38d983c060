package com.bravador.ai.member

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only has_contract is required; contract_status and the contract details are optional and left
 * out when null unless defaults are encoded.
 */
@Serializable
data class MemberCurrentWechatContract(
    @SerialName("has_contract")
    val hasContract: Boolean,
    @SerialName("contract_status")
    val contractStatus: String? = null,
    @SerialName("contract_id")
    val contractId: String? = null,
    @SerialName("contract_no")
    val contractNo: String? = null,
    val status: String? = null,
    @SerialName("plan_name")
    val planName: String? = null,
    @SerialName("plan_type")
    val planType: String? = null,
    @SerialName("period_type")
    val periodType: String? = null,
    @SerialName("display_period_type")
    val displayPeriodType: String? = null,
    @SerialName("first_amount")
    val firstAmount: Int? = null,
    @SerialName("renewal_amount")
    val renewalAmount: Int? = null,
    val currency: String? = null,
    @SerialName("vip_expire_at")
    val vipExpireAt: String? = null,
    @SerialName("vip_expire_time")
    val vipExpireTime: Long? = null,
    @SerialName("next_payment_time")
    val nextPaymentTime: Long? = null,
    @SerialName("package_reset_only")
    val packageResetOnly: Boolean? = null,
    @SerialName("package_expire_at")
    val packageExpireAt: String? = null,
)
