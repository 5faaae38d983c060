package com.bravador.ai.homev2.container.presentation

import androidx.compose.runtime.MutableState
import com.bravador.ai.incrementState
import com.bravador.ai.analyze.PageTracker
import com.bravador.ai.tabbitspace.FilePreviewClassifier
import com.bravador.ai.tabbitspace.BravadorSpaceAccountState
import com.bravador.ai.tabbitspace.BravadorSpaceFileKind
import com.bravador.ai.tabbitspace.BravadorSpaceSelection

/**
 * Shared callback over three state holders; [caseIndex] selects the behaviour.
 * Case 0 stores the raw and trimmed query and bumps a counter state.
 * Case 1 applies a query (at most 100 characters) to the file list state.
 * Case 2 applies a file kind filter to the file list state.
 * Cases 1 and 2 do nothing while the flag in the first state is set and
 * otherwise clear the selection and reload the list.
 */
internal class SearchAndFilterCallback(
    val firstState: MutableState<*>,
    val secondState: MutableState<*>,
    val thirdState: MutableState<*>,
    val caseIndex: Int,
) : (Any?) -> Unit {
    /**
     * The holders are typed MutableState<*>, so they are cast to writable form below. A value of
     * the wrong type fails with ClassCastException at its first use, not here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Unit {
        val first = firstState as MutableState<Any?>
        val second = secondState as MutableState<Any?>
        val third = thirdState as MutableState<Any?>
        when (caseIndex) {
            0 -> {
                val query = value as String
                first.value = query
                second.value = query.trim()
                // The third holder must hold a Number. Each call bumps it by 1, even when the
                // query has not changed.
                incrementState(third.value as Number, 1, third)
                return Unit
            }
            1 -> {
                val query = value as String
                val validExtensions = FilePreviewClassifier.htmlExtensions
                // Keeps at most the first 100 characters. A 150-character query becomes its first
                // 100, and shorter ones pass through unchanged.
                val clamped = query.take(100)
                // The clamped text is what gets compared. A longer query whose first 100
                // characters match the stored query causes no reload.
                if (!(first.value as Boolean) && clamped != (second.value as BravadorSpaceAccountState).query) {
                    // Selected ids are emptied so none carry over into the reloaded list.
                    third.value = BravadorSpaceSelection.withIds(third.value as BravadorSpaceSelection, emptySet())
                    second.value = (second.value as BravadorSpaceAccountState).copy(
                        accounts = emptyList(),
                        query = clamped,
                        error = null,
                        isLoading = true,
                        isLoadingMore = false,
                        permissionDenied = null,
                        emptyTitle = null,
                    )
                }
                return Unit
            }
            else -> {
                val selected = value as BravadorSpaceFileKind
                // Nothing happens while the flag is set or when the same kind is chosen again, so
                // the click is tracked only on a real change.
                if (!(first.value as Boolean) && selected != (second.value as BravadorSpaceAccountState).kind) {
                    third.value = BravadorSpaceSelection.withIds(third.value as BravadorSpaceSelection, emptySet())
                    PageTracker.instance.trackClick("files.filter")
                    second.value = (second.value as BravadorSpaceAccountState).copy(
                        accounts = emptyList(),
                        kind = selected,
                        error = null,
                        isLoading = true,
                        isLoadingMore = false,
                        permissionDenied = null,
                        emptyTitle = null,
                    )
                }
                return Unit
            }
        }
    }
}
