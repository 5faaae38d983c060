/*
 * Lays out the skills list inside a BoxWithConstraints. It derives a grid column count from the
 * available width, then passes that count and every list input to ChatSkillsListContent3. The
 * result is remembered and used as the content of a full-size LazyColumn that scrolls with the
 * caller's listState. Callbacks, filter, plaza state and skill data pass through unchanged; this
 * class only picks the column count and the outer padding.
 */
package com.bravador.ai.chat.skills

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.unit.dp

class ChatSkillsListContent2(
    val listState: LazyListState,
    val searchQuery: String,
    val primaryTab: ChatSkillsPrimaryTab,
    val palette: ChatSkillsPalette,
    val onTabSelect: (Any?) -> Unit,
    val onFilterSelect: (Any?) -> Unit,
    val focusManager: FocusManager,
    val onSearchChange: (Any?) -> Unit,
    val filter: ChatSkillFilter,
    val actions: ChatSkillsPlazaState,
    val onSkillClick: (Any?) -> Unit,
    val onSkillAction: (Any?) -> Unit,
    val onEmptyAction: (Any?) -> Unit,
    val skills: ArrayList<ChatSkillSummary>,
    val showFilters: Boolean,
    val emptyMessage: String,
    val onRetry: () -> Unit,
    val onLoadMore: (Any?) -> Unit,
    val errorText: String,
    val callbacks: SkillManagementApi,
    val subtitle: String,
    val onRefresh: () -> Unit,
    val expandedSkill: MutableState<ChatSkillSummary?>,
    val selectionState: MutableState<Set<String?>?>
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // Width in dp, minus the 40 dp taken by 20 dp of horizontal padding on each side, plus 16,
        // divided by 166 and truncated, never below 2. For example, 400 dp gives 376 / 166 = 2.26,
        // so 2, and 600 dp gives 576 / 166 = 3.47, so 3.
        val columns = Math.max(2, ((scope.maxWidth.value - 40 + 16) / 166).toInt())
        // The content is rebuilt when any key changes, including the column count. expandedSkill
        // and selectionState are not keys, so the content keeps the state holders it was built
        // with.
        val listContent = remember(
            searchQuery, primaryTab, palette, onTabSelect, onFilterSelect, focusManager, onSearchChange,
            filter, actions, onSkillClick, onSkillAction, onEmptyAction, skills, showFilters, emptyMessage,
            onRetry, columns, onLoadMore, errorText, callbacks, subtitle, onRefresh
        ) {
            ChatSkillsListContent3(skills, columns, actions, primaryTab, subtitle, searchQuery, palette, onTabSelect, onFilterSelect, focusManager, onSearchChange, filter, onSkillClick, onSkillAction, onEmptyAction, expandedSkill, selectionState, showFilters, emptyMessage, onRetry, onLoadMore, errorText, callbacks, onRefresh)
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(0.dp),
            content = listContent
        )
    }
}
