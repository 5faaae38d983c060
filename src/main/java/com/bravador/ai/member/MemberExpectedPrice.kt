package com.bravador.ai.member

import kotlinx.serialization.Serializable

/**
 * The amount stays a string, so no parsing or rounding happens here.
 */
@Serializable
data class MemberExpectedPrice(val amount: String, val currency: String)

/** A price as the plans, quotes and orders carry it: the same amount and currency. */
typealias MemberPrice = MemberExpectedPrice
