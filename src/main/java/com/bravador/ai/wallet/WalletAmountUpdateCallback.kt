/*
 * Forwards every amount string it is called with straight to the store's setAmount.
 */
package com.bravador.ai.wallet

internal class WalletAmountUpdateCallback(
    private val store: WalletStore,
) : (String) -> Unit {
    override fun invoke(
        amount: String,
    ) {
        store.setAmount(amount)
    }
}
