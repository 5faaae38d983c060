/*
 * Waits 280 ms, then calls loadFiles with reset set to true, passing through the shared request
 * generation, UI state and deleted ids; otherwise it matches the immediate refresh.
 */
package com.bravador.ai.tabbitspace

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun BravadorSpaceAccountDelayedLoad(
    api: BravadorSpaceApi,
    accessToken: String,
    requestGeneration: MutableIntState,
    state: MutableState<BravadorSpaceUiState>,
    deletedIds: MutableState<Set<String>>
) {
    delay(280L)
    BravadorSpaceComposables2.loadFiles(
        api = api,
        accessToken = accessToken,
        requestGeneration = requestGeneration,
        state = state,
        deletedIds = deletedIds,
        reset = true
    )
}
