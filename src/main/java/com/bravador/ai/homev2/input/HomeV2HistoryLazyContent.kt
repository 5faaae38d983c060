/*
 * Serves as the content lambda of a lazy list and can be built from either of two public
 * constructors. Each constructor stores its arguments in the shared private slots, and invoke
 * casts them back according to kind before adding items. Kind 0 adds history and suggestion rows;
 * kind 1 adds clickable rows and then a single footer item. The slots are untyped, so if a
 * constructor's mapping and invoke's casts disagree, the error shows up only at runtime as a
 * ClassCastException.
 */
package com.bravador.ai.homev2.input

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.platform.SoftwareKeyboardController

// Builds LazyColumn content for two different lists; [kind] selects which one, and the
// untyped slots hold that kind's values.
@Suppress("UNCHECKED_CAST")
internal class HomeV2HistoryLazyContent private constructor(
    private val kind: Int,
    private val query: String,
    private val expanded: Boolean,
    private val showSelection: Boolean,
    private val onSuggestion: Function1<*, Unit>,
    private val recentItems: List<*>,
    private val historyItems: List<*>,
    private val items: Any?,
    private val onItemAction: Function<*>,
    private val haptics: Any?,
    private val keyboard: Any?,
    private val onSelect: Any?,
    private val rowState: Any?
) : (LazyListScope) -> Unit {
    /**
     * History-list form, kind 0, in which every argument goes into the slot of the same name.
     */
    constructor(
        query: String,
        recentItems: List<HistoryItem>,
        historyItems: List<HistoryItem>,
        items: List<HistoryItem>,
        onItemAction: (HistoryItem, Int, Boolean) -> Unit,
        expanded: Boolean,
        haptics: HapticFeedback?,
        keyboard: SoftwareKeyboardController?,
        onSuggestion: (String) -> Unit,
        onSelect: (HistoryItem) -> Unit,
        rowState: HomeV2HistoryRowState,
        showSelection: Boolean
    ) : this(
        kind = 0,
        query = query,
        expanded = expanded,
        showSelection = showSelection,
        onSuggestion = onSuggestion,
        recentItems = recentItems,
        historyItems = historyItems,
        items = items,
        onItemAction = onItemAction,
        haptics = haptics,
        keyboard = keyboard,
        onSelect = onSelect,
        rowState = rowState
    )

    /**
     * Kind 1 form, whose arguments go into slots named for kind 0. For example, title goes to
     * query, primaryEnabled to expanded, secondaryEnabled to showSelection, rows to historyItems,
     * footerRows to recentItems, and the three button callbacks to onItemAction, haptics and
     * keyboard. The else branch of invoke must read each value from that same slot.
     */
    constructor(
        rowSelection: MutableState<*>,
        footerState: MutableState<*>,
        footerDialogState: MutableState<*>,
        title: String,
        rows: ArrayList<*>,
        footerRows: List<*>,
        onPrimary: () -> Unit,
        onSecondary: () -> Unit,
        onTertiary: () -> Unit,
        onRowClick: (Any?) -> Unit,
        primaryEnabled: Boolean,
        secondaryEnabled: Boolean
    ) : this(
        kind = 1,
        query = title,
        expanded = primaryEnabled,
        showSelection = secondaryEnabled,
        onSuggestion = onRowClick,
        recentItems = footerRows,
        historyItems = rows,
        items = rowSelection,
        onItemAction = onPrimary,
        haptics = onSecondary,
        keyboard = onTertiary,
        onSelect = footerState,
        rowState = footerDialogState
    )

    /**
     * The private primary constructor means kind is only ever 0 or 1, so the else branch handles
     * only kind 1.
     */
    override fun invoke(scope: LazyListScope) {
        when (kind) {
            0 -> {
                val results = items as List<HistoryItem>
                val recent = recentItems as List<HistoryItem>
                val history = historyItems as List<HistoryItem>
                val itemAction = onItemAction as (HistoryItem, Int, Boolean) -> Unit
                val hapticFeedback = haptics as HapticFeedback?
                val keyboardController = keyboard as SoftwareKeyboardController?
                val suggestionHandler = onSuggestion as (String) -> Unit
                val selectHandler = onSelect as (HistoryItem) -> Unit
                val historyRowState = rowState as HomeV2HistoryRowState
                // With an empty query, the recent rows come first and then the history rows. With
                // text, the items list is shown as suggestion rows followed by the recent rows,
                // and history is left out.
                if (query.isEmpty()) {
                    // A lazy list rejects duplicate keys, so within one branch each key must be
                    // unique across both lists. An item present in both recent and history would
                    // collide.
                    scope.items(recent, key = { it.key }) { item ->
                        HomeV2HistoryItemRow(
                            item, itemAction, expanded, hapticFeedback, keyboardController,
                            suggestionHandler, selectHandler, historyRowState, showSelection
                        )
                    }
                    scope.items(history, key = { it.key }) { item ->
                        HomeV2HistoryItemRow(
                            item, itemAction, expanded, hapticFeedback, keyboardController,
                            suggestionHandler, selectHandler, historyRowState, showSelection
                        )
                    }
                } else {
                    scope.items(results, key = { it.key }) { item ->
                        HomeV2SuggestionRow(item, suggestionHandler, selectHandler, historyRowState, showSelection)
                    }
                    scope.items(recent, key = { it.key }) { item ->
                        HomeV2HistoryItemRow(
                            item, itemAction, expanded, hapticFeedback, keyboardController,
                            suggestionHandler, selectHandler, historyRowState, showSelection
                        )
                    }
                }
            }
            else -> {
                // This is an ArrayList cast, matching the ArrayList parameter of the kind 1
                // constructor.
                val rows = historyItems as ArrayList<Any?>
                val rowSelection = items as MutableState<Any?>
                val onPrimary = onItemAction as () -> Unit
                val onSecondary = haptics as () -> Unit
                val onTertiary = keyboard as () -> Unit
                val footerState = onSelect as MutableState<Any?>
                val footerDialogState = rowState as MutableState<Any?>
                val onRowClick = onSuggestion as (Any?) -> Unit
                // Rows are keyed by hashCode, so each row must hash differently from every other
                // row in the list.
                scope.items(rows, key = { it.hashCode() }) { row ->
                    SavingsListRow(row, onRowClick, rowSelection)
                }
                // A single footer follows all rows. It receives the whole rows list, the
                // footerRows held in the recentItems slot, both enable flags and both
                // MutableStates.
                scope.item {
                    SavingsListFooter(
                        expanded, query, onPrimary, showSelection, onSecondary, rows,
                        onTertiary, recentItems, footerState, footerDialogState
                    )
                }
            }
        }
    }
}
