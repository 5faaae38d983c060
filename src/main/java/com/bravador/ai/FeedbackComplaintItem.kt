/*
 * Renders the feedback attachment list inside a lazy list item, reading the current items from
 * shared state and handing remembered callbacks to FeedbackAttachments.
 */
package com.bravador.ai

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class FeedbackComplaintItem(
    private val enabled: Boolean,
    private val launcher: ManagedActivityResultLauncher<*, *>,
    private val context: Context,
    private val itemsState: MutableState<*>
) {
    @Composable
    fun LazyItemScope.Content() {
        val state = itemsState
        // The state's value is read as a List here, so this item recomposes when the state
        // changes.
        val value = state.value as List<*>
        // Each callback is remembered against its inputs, so a new instance is created only when
        // those inputs change. 1 and 6 select the callback's mode.
        val onAdd = remember(enabled, launcher, context) {
            LauncherCallback(enabled, launcher, context, 1)
        }
        val onItemsChange = remember(state) {
            StateCallback(state, 6)
        }
        FeedbackAttachments(value, enabled, onAdd, onItemsChange)
    }
}
