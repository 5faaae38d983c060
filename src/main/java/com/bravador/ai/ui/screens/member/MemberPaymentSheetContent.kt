/*
 * Holds the payment sheet's display strings; amount and renewalTerms are optional.
 */
package com.bravador.ai.ui.screens.member

data class MemberPaymentSheetContent(
    val heading: String,
    val description: String,
    val amount: String?,
    val renewalTerms: String?,
    val close: String,
)
