package com.bravador.ai.wallet

/** A wallet request failure carrying the HTTP status and the server's error code. */
class WalletRequestException(val status: Int, val code: String?) : IllegalStateException(
    WithdrawalUtils.errorMessageFor(status, code),
) {
    /**
     * True for a request without a withdrawal number whose status and code
     * show that the server did not create a record.
     */
    fun rejectsUncreated(request: PendingWithdrawal): Boolean {
        // A request that already has a withdrawal number never counts as uncreated.
        if (request.withdrawalNo != null) return false
        // Only these four status and code pairs return true; any other failure returns false.
        return (status == 409 && (code == "INSUFFICIENT_FUNDS" || code == "WITHDRAWAL_BALANCE_THRESHOLD_NOT_MET" || code == "WITHDRAWAL_DAILY_LIMIT_EXCEEDED")) ||
            (status == 400 && code == "WITHDRAWAL_AMOUNT_OUT_OF_RANGE")
    }
}
