/*
 * Holds one pending withdrawal request, serialized through PendingWithdrawalSerializer under
 * snake_case names; withdrawal_no defaults to null, and toString prints those same names.
 */
package com.bravador.ai.wallet

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = PendingWithdrawalSerializer::class)
data class PendingWithdrawal(
    @SerialName("request_no") val requestNo: String,
    @SerialName("amount_fen") val amountFen: Long,
    @SerialName("withdrawal_no") val withdrawalNo: String? = null
) {
    override fun toString(): String =
        "PendingWithdrawal(request_no=$requestNo, amount_fen=$amountFen, withdrawal_no=$withdrawalNo)"
}
