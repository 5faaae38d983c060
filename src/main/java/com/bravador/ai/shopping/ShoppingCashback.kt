package com.bravador.ai.shopping

import java.util.Locale
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A product's expected cashback (the detail's cashback panel, the cards' cashback label). */
@Serializable
data class ShoppingCashback(
    val state: String,
    val basis: String,
    @SerialName("estimated_amount_cents") val estimatedAmountCents: Long,
    // Basis points are hundredths of a percent, so 250 means 2.5%.
    @SerialName("rate_basis_points") val rateBasisPoints: Int,
    val notice: String,
) {
    /** Shown only with a known state, a non-negative amount and a rate within 0..100%. */
    fun isValid(): Boolean = state.isNotBlank() && estimatedAmountCents >= 0 && rateBasisPoints in 0..10_000

    /** 1234 cents give ¥12.34. */
    fun formattedAmount(): String =
        String.format(Locale.ROOT, "¥%d.%02d", estimatedAmountCents / 100, estimatedAmountCents % 100)
}

