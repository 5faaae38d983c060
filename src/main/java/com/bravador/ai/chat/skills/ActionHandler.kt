/*
 * Builds the rows of a skills list inside a LazyListScope. The handler receives the scope as an
 * untyped callback value and appends, in order, a controls row, an empty-state row, one row per
 * skill after an offset, and then optional loading, banner and pagination-error rows. Everything
 * it reads comes from constructor values. The mutable search text and expanded flag are only
 * passed on to the controls panel.
 */
package com.bravador.ai.chat.skills

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import com.bravador.ai.ActionsFactoryLambda
import navigation.ActionCallback
import navigation.ValueCallback2

class ActionHandler(
    val skills: ArrayList<ChatSkill>,
    val offset: Int,
    val uiState: ChatSkillsPlazaState,
    val primaryTab: ChatSkillsPrimaryTab,
    val banner: String?,
    val keyword: String,
    val filterState: FilterSelectionLogic,
    val onTabSelect: ValueCallback2,
    val onSearch: ValueCallback2,
    val focusManager: FocusManager,
    val onFilterChange: ValueCallback2,
    val filter: ChatSkillFilter,
    val onSkillClick: ValueCallback2,
    val onSkillLongClick: ValueCallback2,
    val onPlazaClick: ValueCallback2,
    val searchText: MutableState<String>,
    val expandedState: MutableState<Boolean>,
    val showEmptyHint: Boolean,
    val emptyMessage: String,
    val onRetry: ActionCallback,
    val onItemAction: ValueCallback2,
    val actionLabel: String,
    val listState: SkillManagementApi,
    val onLoadMore: ActionCallback,
) : ValueCallback2 {
    /**
     * The argument must be a LazyListScope or the cast throws ClassCastException; the callback
     * returns Unit in every case.
     */
    override fun invoke(value: Any): Any = Unit.apply {
        val scope = value as LazyListScope
        // A fixed key keeps the controls row identified as the same item across recompositions
        // while the rows after it are added or removed.
        scope.item(key = "controls") {
            ExpandingPanelLambda(
                keyword = keyword,
                primaryTab = primaryTab,
                filterState = filterState,
                onTabSelect = onTabSelect,
                onSearch = onSearch,
                focusManager = focusManager,
                onFilterChange = onFilterChange,
                filter = filter,
                uiState = uiState,
                onSkillClick = onSkillClick,
                onSkillLongClick = onSkillLongClick,
                onPlazaClick = onPlazaClick,
                searchText = searchText,
                expandedState = expandedState,
            )
        }
        // The empty check looks at the whole list, not at what remains after the offset, so an
        // offset at or past the end yields neither the placeholder nor any skill rows.
        if (skills.isEmpty()) {
            scope.item {
                ActionsFactoryLambda(
                    showEmptyHint = showEmptyHint,
                    emptyMessage = emptyMessage,
                    keyword = keyword,
                    filterState = filterState,
                    onRetry = onRetry,
                )
            }
        }
        // drop throws for a negative offset and returns an empty list when the offset exceeds the
        // size. For example, with five skills and offset 2, rows are built for indices 0 to 2 of
        // the remaining three, and each row also receives baseIndex 2.
        val remaining = skills.drop(offset)
        scope.items(
            count = remaining.size,
            key = { index -> remaining[index].id },
            contentType = { null },
        ) { index ->
            BlockHolder(
                skills = remaining,
                index = index,
                baseIndex = offset,
                focusManager = focusManager,
                onItemAction = onItemAction,
                actionLabel = actionLabel,
                listState = listState,
            )
        }
        // The load-more and pagination-error rows are emitted only on the Plaza tab, and the error
        // row retries through onLoadMore rather than onRetry.
        if (uiState.isLoadingMore && primaryTab == ChatSkillsPrimaryTab.Plaza) {
            scope.item(content = ChatSkillsComposables.listLambda)
        }
        val currentBanner = banner
        if (currentBanner != null) {
            scope.item { BlendExpressionSegment(currentBanner) }
        }
        if (primaryTab == ChatSkillsPrimaryTab.Plaza) {
            val errorMessage = uiState.paginationErrorMessage
            if (errorMessage != null) {
                scope.item {
                    VersionedPaneModel(
                        onRetry = onLoadMore,
                        errorMessage = errorMessage,
                    )
                }
            }
        }
    }
}
