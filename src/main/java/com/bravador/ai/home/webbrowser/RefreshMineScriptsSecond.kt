/*
 * Reloads the user's own scripts by forwarding each parameter, as received, to
 * refreshMineMagicScripts, with nothing added before or after the call.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

internal suspend fun refreshMineScriptsSecond(
    service: WebBrowserScriptApi,
    accessToken: String,
    myScripts: MutableState<List<HomeWebBrowserScript>>,
    mineLoading: MutableState<Boolean>,
    addedScriptIds: SnapshotStateMap<String, String>,
    detailSourceId: MutableState<String?>,
    detailUserCopyId: MutableState<String?>,
    mineError: MutableState<String?>,
) {
    // The state holders and the access token come straight from the caller, so results land in the
    // caller's own state objects.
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
