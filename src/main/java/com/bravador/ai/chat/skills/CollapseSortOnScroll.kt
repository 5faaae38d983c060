/*
 * Closes the sort menu and drops focus only while the list is scrolling; when the list is idle it
 * does nothing.
 */
package com.bravador.ai.chat.skills

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

private suspend fun collapseSortOnScroll(
    listState: LazyListState,
    focus: FocusManager,
    sortOpen: MutableState<Boolean>,
) {
    if (listState.isScrollInProgress) {
        focus.clearFocus()
        sortOpen.value = false
    }
}
