/*
 * Renders the header of a lazy skills list as one column: a search field, an 8 dp gap, the primary
 * tabs and a filter row. The class captures state and callbacks when constructed and draws them
 * when invoked. Each child gets callback objects built inside remember, so they survive
 * recomposition and are rebuilt only when their listed keys change. expandedState is shared by the
 * search field and the filter row: its current value drives the filter row, and the same
 * MutableState goes to the remembered helpers.
 */
package com.bravador.ai.chat.skills

import androidx.compose.animation.core.i
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.unit.dp

/** Header item of the skills list: search field, primary tabs and filter row. */
class ChatSkillsListItem(
    private val keyword: String,
    private val primaryTab: ChatSkillsPrimaryTab,
    private val searchState: ChatSkillsPalette,
    private val onMineSelected: (String) -> Unit,
    private val onSortSelected: (String) -> Unit,
    private val focusManager: FocusManager,
    private val onSearchSubmit: (ChatSkillsPrimaryTab) -> Unit,
    private val filter: ChatSkillFilter,
    private val sortHolder: ChatSkillsPlazaState,
    private val onItemClick: (ChatSkillFilter) -> Unit,
    private val onSkillSelected: (ChatSkillFilter) -> Unit,
    private val onDismiss: (ChatSkillsPlazaSort) -> Unit,
    private val expandedState: MutableState<Boolean>,
    private val queryState: MutableState<String>,
) {
    /**
     * As an operator, an instance can be called like a function with the item scope inside a lazy
     * list.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Column(
            modifier = Modifier.padding(bottom = 4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Mine gets the first label and every other tab gets the second; the result is passed
            // to the search field.
            val tabName = if (primaryTab == ChatSkillsPrimaryTab.Mine) {
                "\u641c\u7d22\u6211\u7684\u5999\u62db"
            } else {
                "\u641c\u7d22\u5999\u62db\u5e7f\u573a"
            }
            // The reset and StateUpdater are remembered without keys, so they keep the
            // MutableState instances from the first composition. The tab dispatcher is keyed on
            // primaryTab and both callbacks, so it is rebuilt when any of them changes.
            chatSkillsSearchField(keyword, tabName, searchState, remember { ChatSkillStateReset(expandedState, 0) }, remember { StateUpdater(queryState, 0) }, remember(primaryTab, onMineSelected, onSortSelected) { PrimaryTabDispatcher(primaryTab, onMineSelected, onSortSelected, 0) })
            Spacer(modifier = Modifier.height(8.dp))
            // This callback is rebuilt only when focusManager or onSearchSubmit changes.
            chatSkillsPrimaryTabs(primaryTab, searchState, remember(focusManager, onSearchSubmit) { i(26, focusManager, onSearchSubmit) })
            // Reading expandedState.value here makes this header recompose whenever the expanded
            // flag changes. The dispatcher is keyed on the click callbacks, and the last helper is
            // keyed only on onDismiss.
            chatSkillsFilterRow(primaryTab, filter, sortHolder.query.sort, expandedState.value, searchState, remember(primaryTab, onItemClick, onSkillSelected) { PrimaryTabDispatcher(primaryTab, onItemClick, onSkillSelected, 1) }, remember { StateUpdater(expandedState, 1) }, remember(onDismiss) { i(27, onDismiss, expandedState) })
        }
    }
}
