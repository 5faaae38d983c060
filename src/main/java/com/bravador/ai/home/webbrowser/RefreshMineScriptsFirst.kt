/*
 * Reloads the user's own script list by handing every argument unchanged to
 * refreshMineMagicScripts, adding no logic of its own.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

internal suspend fun refreshMineScriptsFirst(
    service: WebBrowserScriptApi,
    accessToken: String,
    myScripts: MutableState<List<HomeWebBrowserScript>>,
    mineLoading: MutableState<Boolean>,
    addedScriptIds: SnapshotStateMap<String, String>,
    detailSourceId: MutableState<String?>,
    detailUserCopyId: MutableState<String?>,
    mineError: MutableState<String?>,
) {
    // Loading, error, detail and added-ID state all belong to the caller and are only passed
    // through, so any updates appear wherever the caller reads them.
    refreshMineMagicScripts(
        service = service,
        accessToken = accessToken,
        myScripts = myScripts,
        mineLoading = mineLoading,
        addedScriptIds = addedScriptIds,
        detailSourceId = detailSourceId,
        detailUserCopyId = detailUserCopyId,
        mineError = mineError,
    )
}
