/*
 * Suspending pass-through that loads one order's detail into the given store.
 */
package com.bravador.ai.savings

internal suspend fun loadSavingsOrderDetail(
    store: SavingsOrderDetailStore,
    orderNo: String,
) {
    store.load(orderNo)
}
