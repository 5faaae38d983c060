/*
 * Emits the member order list into a LazyListScope on each invoke. The query header and filter row
 * always come first, then exactly one branch of the state chain, then an optional count item.
 * Branch order sets priority: the initial load beats an error, and an error beats the empty and
 * row states.
 */
package com.bravador.ai.ui.screens.member

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.focus.FocusManager
import com.bravador.ai.member.MemberOrder
import com.bravador.ai.member.MemberOrderFilter

/**
 * Member order list: a search header, a filter row, then the loading, error
 * or empty state or one keyed row per order, and a footer once anything
 * has been loaded or counted.
 */
public class MemberOrderListContent(
    private val loading: Boolean,
    private val items: ArrayList<MemberOrder>,
    private val errorMessage: String?,
    private val filteredMembers: List<MemberOrder>,
    private val count: Int,
    private val focusManager: FocusManager,
    private val query: String,
    private val onQueryChange: (String) -> Unit,
    private val filter: MemberOrderFilter,
    private val onFilterChange: (MemberOrderFilter) -> Unit,
    private val onRetry: () -> Unit,
    private val hasMore: Boolean,
    private val onLoadMore: (Unit) -> Unit,
    private val onMemberClick: (MemberOrder) -> Unit,
    private val showHeader: Boolean,
    private val onHeaderClick: (Unit) -> Unit,
) : (LazyListScope) -> Unit {
    public override fun invoke(value: LazyListScope) {
        value.item { MemberQueryHeader(focusManager, query, onQueryChange) }
        value.item { MemberFilterRow(filter, onFilterChange) }
        // Loading only shows its placeholder while items is empty; once items exist, a running
        // load falls through to the error or row branches.
        if (loading && items.isEmpty()) {
            value.item { MemberScreenLambdas.lambda08() }
        } else if (errorMessage != null) {
            value.item { MemberErrorState(errorMessage, onRetry) }
        } else if (filteredMembers.isEmpty()) {
            value.item { MemberScreenLambdas.lambda09() }
        } else {
            for (member in filteredMembers) {
                // Keys are member.id, so ids must be unique within filteredMembers; Compose lazy
                // lists throw on duplicate keys.
                value.item(key = member.id) { MemberOrderRow(member, onLoadMore, onMemberClick, hasMore) }
            }
        }
        // The Int count is compared to 0.0. For example, empty items with a count of 3 still show
        // the count item, while empty items with a count of 0 hide it.
        if (items.isNotEmpty() || count > 0.0) {
            value.item { MemberOrderCount(count, showHeader, onHeaderClick) }
        }
    }
}
