/*
 * Calls loadFiles with reset set to false, passing through the shared request generation, UI state
 * and deleted ids, with no delay before the call.
 */
package com.bravador.ai.tabbitspace

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal suspend fun BravadorSpaceAccountLoadMore(
    api: BravadorSpaceApi,
    accessToken: String,
    requestGeneration: MutableIntState,
    state: MutableState<BravadorSpaceUiState>,
    deletedIds: MutableState<Set<String>>
) {
    BravadorSpaceComposables2.loadFiles(
        api = api,
        accessToken = accessToken,
        requestGeneration = requestGeneration,
        state = state,
        deletedIds = deletedIds,
        reset = false
    )
}
