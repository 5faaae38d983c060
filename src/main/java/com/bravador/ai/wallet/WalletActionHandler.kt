/*
 * Packs one wallet screen action into a no-argument callback chosen by kind. Kinds 0 to 2 clear
 * focus first, then set the shared recordTab and load data from the store. Any other kind switches
 * to the wallet tab and resumes a receipt. What target must be depends on kind, because each
 * branch casts it.
 */
package com.bravador.ai.wallet

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

// kind 0: reload the current tab, 1: show records, 2: show logs, other: continue a receipt.
internal class WalletActionHandler(
    private val target: Any,
    private val store: WalletStore,
    private val recordTab: MutableState<String>,
    private val kind: Int,
) : () -> Unit {

    private fun clearFocusThen(action: () -> Unit) {
        (target as FocusManager).clearFocus()
        action()
    }

    override fun invoke() {
        when (kind) {
            0 -> clearFocusThen {
                // Tab values other than records and logs, such as wallet, fall through to a full
                // refresh.
                when (recordTab.value) {
                    "records" -> store.loadOrders(false)
                    "logs" -> store.loadLogs(false)
                    else -> store.refresh()
                }
            }
            1 -> clearFocusThen {
                recordTab.value = "records"
                store.loadOrders(false)
            }
            2 -> clearFocusThen {
                recordTab.value = "logs"
                store.loadLogs(false)
            }
            else -> {
                // Any kind outside 0..2, for example 3 or -1, lands here, so target must be a
                // WalletOrder.
                val order = target as WalletOrder
                recordTab.value = "wallet"
                store.continueReceipt(order.withdrawalNo)
            }
        }
    }
}
