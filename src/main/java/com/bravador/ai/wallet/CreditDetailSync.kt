package com.bravador.ai.wallet

import com.bravador.ai.savings.SavingsDetailDisposer

/** Reloads the savings detail for the flow number of a credit log. */
suspend fun syncCreditDetail(
    log: WalletOperation,
    store: SavingsDetailDisposer,
) {
    // Other operation types are ignored.
    if (log.operationType != "credit") return
    // Without a valid flow number nothing is loaded.
    log.validFlowNo()?.let { store.load(it) }
}
