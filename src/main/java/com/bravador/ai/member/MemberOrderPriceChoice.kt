/*
 * Pairs an order with an optional price and quote, plus a resume flag.
 */
package com.bravador.ai.member

data class MemberOrderPriceChoice(
    val order: MemberOrder,
    val original: MemberPrice?,
    val quote: MemberProQuote?,
    val canResume: Boolean,
)
