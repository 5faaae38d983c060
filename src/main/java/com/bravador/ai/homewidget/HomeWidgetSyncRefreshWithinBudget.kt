/*
 * Returns the content produced by one refresh call on the given refresher.
 */
package com.bravador.ai.homewidget

import kotlinx.coroutines.CoroutineScope

class HomeWidgetSyncRefreshWithinBudget(
    private val refresher: HomeWidgetUsageRefresher,
) {
    suspend operator fun invoke(scope: CoroutineScope): HomeWidgetContent = refresher.refresh()
}
