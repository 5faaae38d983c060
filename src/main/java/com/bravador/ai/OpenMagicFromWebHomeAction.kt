/*
 * Wraps AppUiUtils.openMagicFromWebHome as a no-argument function value holding the browser search
 * actions and eight MutableState holders, all handed on unchanged. They are the settings and
 * page-menu flags, the launch context, the analytics source and flow id, the dismiss reason, the
 * recommended script and the presented flag.
 */
package com.bravador.ai

import androidx.compose.runtime.MutableState
import com.bravador.ai.home.webbrowser.HomeWebBrowserPlazaScript

private class OpenMagicFromWebHomeAction(
    private val browserSearchActions: HomeWebBrowserSearchActions,
    private val browserSettingsPresented: MutableState<Boolean>,
    private val currentPageMenuPresented: MutableState<Boolean>,
    private val magicLaunchContext: MutableState<WebBrowserLaunchState?>,
    private val magicAnalyticsSource: MutableState<String?>,
    private val magicAnalyticsFlowId: MutableState<String?>,
    private val magicDismissReason: MutableState<String?>,
    private val recommendedMagicDetailScript: MutableState<HomeWebBrowserPlazaScript?>,
    private val magicPresented: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Only MutableState references are captured, so each invocation acts on their current values
     * rather than on those present when the instance was built.
     */
    override fun invoke() {
        AppUiUtils.openMagicFromWebHome(
            browserSearchActions = browserSearchActions,
            browserSettingsPresented = browserSettingsPresented,
            currentPageMenuPresented = currentPageMenuPresented,
            magicLaunchContext = magicLaunchContext,
            magicAnalyticsSource = magicAnalyticsSource,
            magicAnalyticsFlowId = magicAnalyticsFlowId,
            magicDismissReason = magicDismissReason,
            recommendedMagicDetailScript = recommendedMagicDetailScript,
            magicPresented = magicPresented,
        )
    }
}
