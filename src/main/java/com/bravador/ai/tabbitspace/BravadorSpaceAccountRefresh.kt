/*
 * Calls loadFiles with reset set to true straight away; it matches the delayed load except for the
 * 280 ms wait before the call.
 */
package com.bravador.ai.tabbitspace

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal suspend fun BravadorSpaceAccountRefresh(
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
        reset = true
    )
}
