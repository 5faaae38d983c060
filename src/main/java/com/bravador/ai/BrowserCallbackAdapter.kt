/*
 * Adapts an untyped four-argument callback to one of two roles chosen by kind. The target and
 * state are cast to suit that role, so the constructor values must match kind. Kind 0 hides a
 * visibility flag and forwards a picked skill, returning Unit. Any other kind checks a web view
 * request and returns false or the download handler's result.
 */
package com.bravador.ai

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.chat.skills.ChatSkillIconPresentation
import com.bravador.ai.chat.skills.SkillReference
import com.bravador.ai.home.webbrowser.isDownloadRequest
import com.bravador.ai.homev2.layout.HomeV2BrowserWebView

class BrowserCallbackAdapter(
    private val target: Any,
    private val state: State<*>,
    // 0: skill selection callback, anything else: web view request handler
    private val kind: Int,
) : (Any?, Any?, Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val onSkillSelected = target as (String, String, ChatSkillIconPresentation, SkillReference?) -> Unit
                @Suppress("UNCHECKED_CAST")
                val visible = state as MutableState<Boolean>
                val skillId = p1 as String
                val title = p2 as String
                val icon = p3 as ChatSkillIconPresentation
                val skillReference = p4 as SkillReference?
                visible.value = false
                onSkillSelected(skillId, title, icon, skillReference)
                return Unit
            }
            else -> {
                val webView = target as HomeV2BrowserWebView
                val url = p1 as String
                val userAgent = p2 as String?
                val contentDisposition = p3 as String?
                val mimeType = p4 as String?
                return if (!isDownloadRequest(url, userAgent, mimeType)) {
                    false
                } else {
                    handleDownloadRequest(state, webView, url, userAgent, contentDisposition, mimeType)
                }
            }
        }
    }
}
