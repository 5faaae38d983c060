/*
 * Sends one batch delete, then folds the result into the shared deleted and blocked id sets, the
 * visible list and the selection, and shows the counts in a toast.
 */
package com.bravador.ai.tabbitspace

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal suspend fun BravadorSpaceAccountDeleteFiles(
    api: BravadorSpaceApi,
    accessToken: String,
    requested: Set<String>,
    context: Context,
    deletedIds: MutableState<Set<String>>,
    blockedIds: MutableState<Set<String>>,
    state: MutableState<BravadorSpaceUiState>,
    selection: MutableState<BravadorSpaceSelection>,
    deleting: MutableState<Boolean>
) {
    try {
        val response = api.deleteFiles(accessToken, requested)
        val results = response?.results.orEmpty()
        val deletedBatchIds = collectMatchingIds(results, requested, "deleted")
        // Retryable results are dropped before matching, so only non-retryable failures reach
        // blockedIds.
        val failedBatchIds = collectMatchingIds(results.filterNot { it.retryable }, requested, "failed")
        deletedIds.value = deletedIds.value + deletedBatchIds
        blockedIds.value = blockedIds.value + failedBatchIds
        state.value = state.value.copy(
            items = state.value.items.filterNot { it.fileId in deletedBatchIds }
        )
        // This count includes retryable failures and ids missing from the response, or all of them
        // if the response is null; for example, 5 requested and 3 deleted gives 2.
        val failedCount = requested.size - deletedBatchIds.size
        if (selection.value.active) {
            selection.value = BravadorSpaceSelection(
                ids = requested - deletedBatchIds - failedBatchIds,
                active = failedCount > 0
            )
        }
        val message = if (failedCount == 0) {
            "已删除 ${deletedBatchIds.size} 个文件"
        } else {
            "已删除 ${deletedBatchIds.size} 个，${failedCount} 个删除失败"
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    } finally {
        // This runs even if the call throws, so the deleting flag is cleared while the exception
        // still propagates.
        deleting.value = false
    }
}
