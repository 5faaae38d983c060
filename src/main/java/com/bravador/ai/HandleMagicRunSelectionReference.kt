/*
 * Adapts the magic-run selection callback to a single call into
 * AppUiUtils.handleMagicRunSelection. Everything that call needs is captured when the object is
 * built. Each invocation passes all of it through unchanged, together with the chosen selection,
 * so the helper alone decides what happens.
 */
package com.bravador.ai

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bravador.ai.home.HomeWebBrowserState
import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserScriptApi
import com.bravador.ai.home.webbrowser.HomeWebBrowserMagicRunSelection
import kotlinx.coroutines.CoroutineScope

/**
 * state, accessToken and the callbacks are held as given at construction. The MutableState holders
 * and the WebView map are shared objects, so anything the helper writes into them is visible to
 * every other holder of the same instances.
 */
internal class HandleMagicRunSelectionReference(
    private val state: HomeWebBrowserState,
    private val onStateChange: (HomeWebBrowserState) -> Unit,
    private val onShowNotice: (String) -> Unit,
    private val browserSearchActions: HomeWebBrowserSearchActions,
    private val coroutineScope: CoroutineScope,
    private val webViews: SnapshotStateMap<String, WebView>,
    private val magicLaunchContext: MutableState<BrowserStateMarker?>,
    private val magicDismissReason: MutableState<String?>,
    private val magicPresented: MutableState<Boolean>,
    private val magicAnalyticsSource: MutableState<String>,
    private val magicAnalyticsFlowId: MutableState<String>,
    private val activeMagicRun: MutableState<PendingHomeWebBrowserMagicRun?>,
    private val pendingMagicRun: MutableState<HomeWebBrowserMagicRunSelection?>,
    private val scriptService: AndroidHomeWebBrowserScriptApi,
    private val accessToken: String?,
) : (HomeWebBrowserMagicRunSelection) -> Unit {
    override fun invoke(selection: HomeWebBrowserMagicRunSelection) {
        // Arguments go by name, so the order of the helper's parameters does not matter here.
        AppUiUtils.handleMagicRunSelection(
            state = state,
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
            selection = selection,
        )
    }
}
