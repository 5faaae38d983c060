/*
 * Wraps one small UI action as a no-argument function whose result is always Unit. kind picks one
 * of seven behaviours, and target and argument are cast to the types that kind expects, so callers
 * must pair them correctly.
 */
package com.bravador.ai.savings

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SavingsActionHandler(
    private val kind: Int,
    private val target: Any?,
    private val argument: Any?,
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> (target as CoroutineScope).launch { (argument as LazyListState).animateScrollToItem(0) }
            // This toggles the selection: if the state already holds this item's id, it becomes
            // null; otherwise it takes the id.
            1 -> (argument as MutableState<String?>).value = ((target as SavingsItem).id.takeIf { (argument as MutableState<String?>).value != it })
            2 -> (target as (Any?) -> Any?).invoke((argument as SavingsSection).id)
            3 -> (target as (Any?) -> Any?).invoke((argument as Entry).item.id)
            // The counter is only bumped while the handler's isBusy state is false.
            4 -> (target as SearchActionHandler).let { handler -> if (!handler.isBusy.value) (argument as MutableIntState).intValue += 1 }
            5 -> (argument as MutableState<OrderFilter>).value = target as OrderFilter
            else -> (target as (Any?) -> Any?).invoke(argument as SavingsPriceProtectionPlatform)
        }
        return Unit
    }
}
