/*
 * Renders the savings hub tab row as a lazy-list item, passing the selected tab and a remembered
 * selection handler to SavingsTextColors.SavingsHubTabs.
 */
package com.bravador.ai.savings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class SavingsCategoriesSection(
    val tabs: List<String>,
    val enabled: Boolean,
    val selectedTab: MutableState<String>,
    val onTabSelected: (String) -> Unit
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    /**
     * The body runs unless changed masked with 0x81 is exactly 128; for example 129 gives 129 and
     * runs, while 128 lets the composer skip to the group end.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(lazyItemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // Skips the content when recomposition is not needed.
        if (composer.shouldExecute((changed and 0x81) != 128, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1069879375, changed, -1,
                    "com.bravador.ai.savings.SavingsHubContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SavingsHubContent.kt:168)"
                )
            }
            // Reading the state value here makes this item recompose when the tab changes.
            val selected = selectedTab.value
            // The handler is rebuilt only when selectedTab or onTabSelected changes or nothing is
            // remembered yet, so the tabs otherwise get the same callback instance.
            val invalid = composer.changed(selectedTab) or composer.changed(onTabSelected)
            var onSelect = composer.rememberedValue()
            if (invalid || onSelect == Composer.Empty) {
                onSelect = SavingsSelectionHandler(0, selectedTab, onTabSelected)
                composer.updateRememberedValue(onSelect)
            }
            SavingsTextColors.SavingsHubTabs(0, composer, selected, tabs, onSelect as (String) -> Unit, enabled)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
