/*
 * A Pro purchase quote built by MemberUtils.quoteForPlan; studentOffer is null when the plan has
 * no student discount.
 */
package com.bravador.ai.member

data class MemberProQuote(
    val skuId: Int,
    val price: MemberPrice,
    val studentOffer: MemberStudentOffer?,
    val promotionSource: String?,
    val promotionId: String?,
    val period: String?,
)
