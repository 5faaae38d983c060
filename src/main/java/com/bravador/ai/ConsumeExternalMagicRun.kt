/*
 * Handles a magic run request that comes from outside. If the request is null, it returns without
 * changing anything and without calling the consumed callback. Otherwise it marks the launch
 * context as external, sets a fixed analytics source and clears the flow id. It then passes all
 * the shared state to launchMagicRun with the request as the selection. Last, it reports the
 * request as consumed.
 */
package com.bravador.ai

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bravador.ai.home.HomeWebBrowserState
import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserScriptApi
import com.bravador.ai.home.webbrowser.MagicRunSelection
import kotlinx.coroutines.CoroutineScope

private fun consumeExternalMagicRun(
    externalMagicRunRequest: MagicRunSelection?,
    onExternalMagicRunConsumed: () -> Unit,
    magicLaunchContext: MutableState<BrowserMagicLaunchContext>,
    magicAnalyticsSource: MutableState<String>,
    magicAnalyticsFlowId: MutableState<String?>,
    browserState: HomeWebBrowserState,
    onStateChange: (HomeWebBrowserState) -> Unit,
    onShowNotice: (String, HomeWebBrowserNoticeTone) -> Unit,
    browserSearchActions: HomeWebBrowserSearchController,
    coroutineScope: CoroutineScope,
    webViews: SnapshotStateMap<String, WebView>,
    magicDismissReason: MutableState<String>,
    magicPresented: MutableState<Boolean>,
    activeMagicRun: MutableState<PendingHomeWebBrowserMagicRun?>,
    pendingMagicRun: MutableState<MagicRunSelection?>,
    scriptService: AndroidHomeWebBrowserScriptApi,
    accessToken: String?
) {
    externalMagicRunRequest
        ?: return

    // These three states are written before launchMagicRun, which receives them, so the launch
    // sees this external source. Clearing the flow id keeps an earlier flow's id from carrying
    // over.
    magicLaunchContext.value = ExternalMagicLaunchContext
    magicAnalyticsSource.value = "chat_skill_portal"
    magicAnalyticsFlowId.value = null
    launchMagicRun(
        browserState = browserState,
        onStateChange = onStateChange,
        onShowNotice = onShowNotice,
        browserSearchActions = browserSearchActions,
        coroutineScope = coroutineScope,
        webViews = webViews,
        magicLaunchContext = magicLaunchContext,
        magicDismissReason = magicDismissReason,
        magicPresented = magicPresented,
        magicAnalyticsSource = magicAnalyticsSource,
        magicAnalyticsFlowId = magicAnalyticsFlowId,
        activeMagicRun = activeMagicRun,
        pendingMagicRun = pendingMagicRun,
        scriptService = scriptService,
        accessToken = accessToken,
        selection = externalMagicRunRequest
    )
    // The consumed callback runs only after launchMagicRun has returned.
    onExternalMagicRunConsumed()
}
