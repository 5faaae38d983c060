/*
 * Accepts a URL only when HomeBrowserUrlUtils.parseShareLink returns non-null, storing the raw URL
 * in pendingDiagnosticId and returning true; otherwise it returns false and changes nothing.
 */
package com.bravador.ai

import com.bravador.ai.home.webbrowser.HomeBrowserUrlUtils
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort

internal class OpenNativeSkillReference(
    private val receiver: HomeV2LiveBrowserPort,
) : (String) -> Boolean {
    override fun invoke(url: String): Boolean {
        HomeBrowserUrlUtils.parseShareLink(url) ?: return false
        receiver.pendingDiagnosticId.value = url
        return true
    }
}
