/*
 * Uses a single function type whose behaviour is picked by caseIndex. Some cases register an empty
 * dispose handler, some set an accessibility content description, and the rest parse a URI port,
 * an integer, or the text before a colon.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import java.net.URI

internal class HomeWebBrowserCallback(
    private val caseIndex: Int,
) : (Any?) -> Any? {

    /**
     * Cases that only set a description fall through to return Unit; the argument type must suit
     * the case or the cast throws.
     */
    override fun invoke(value: Any?): Any? {
        when (caseIndex) {
            0 -> {
                return (value as DisposableEffectScope).onDispose { }
            }
            1 -> {
                (value as SemanticsPropertyReceiver).contentDescription = "切换妙招排序"
            }
            2 -> {
                (value as SemanticsPropertyReceiver).contentDescription = "清除搜索"
            }
            3 -> {
                (value as SemanticsPropertyReceiver).contentDescription = "清除搜索"
            }
            4 -> {
                return (value as DisposableEffectScope).onDispose { }
            }
            5 -> {
                (value as SemanticsPropertyReceiver).contentDescription = "删除"
            }
            6 -> {
                val uri = value as URI
                // Without an explicit port, fall back to the scheme's default port.
                return if (uri.port >= 0) uri.port else if (uri.scheme == "https") 443 else 80
            }
            7 -> {
                val s = value as String
                // Non-numeric text such as "80a" gives null instead of throwing.
                return s.toIntOrNull()
            }
            8 -> {
                (value as SemanticsPropertyReceiver).contentDescription = "恢复原文"
            }
            else -> {
                // Any index outside 0 to 8 lands here: " host : 80" becomes "host", and text
                // without a colon is returned whole, only trimmed.
                val s = value as String
                return s.substringBefore(':').trim()
            }
        }
        return Unit
    }
}
