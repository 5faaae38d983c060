package com.bravador.ai.member

import java.math.BigDecimal

/**
 * Original price and student discount rate.
 */
data class MemberStudentOffer(
    val originalPrice: MemberPrice,
    val percentOff: BigDecimal,
)
