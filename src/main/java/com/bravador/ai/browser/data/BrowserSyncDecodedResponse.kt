/*
 * Internal holder for a decoded sync server response: an error code, optional store, batch, poll
 * and remaining-change values, then progress markers, commit acknowledgements and remote changes.
 */
package com.bravador.ai.browser.data

internal data class BrowserSyncDecodedResponse(
    val errorCode: String,
    val storeBirthday: String?,
    val maxCommitBatchSize: Int?,
    val pollIntervalSeconds: Int?,
    val changesRemaining: Long?,
    val progressMarkers: List<BrowserSyncProgressMarker>,
    val commitResults: List<BrowserSyncAckResult>,
    val remoteChanges: List<BrowserSyncRemoteChange>,
)
