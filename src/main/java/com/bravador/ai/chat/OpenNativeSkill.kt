/*
 * Decides whether a navigation opens a native skill: a parsed share link is stored in the shared
 * target state and true is returned, otherwise false.
 */
package com.bravador.ai.chat

import com.bravador.ai.home.webbrowser.HomeBrowserUrlUtils
import com.bravador.ai.home.webbrowser.SkillLinkTarget

internal fun openNativeSkill(
    nativeSkillTarget: androidx.compose.runtime.MutableState<SkillLinkTarget?>,
    url: String,
    isMainFrame: Boolean,
    method: String,
): Boolean {
    // Only main-frame GET navigations can open a native skill.
    val skillTarget = if (isMainFrame && method.equals("GET", ignoreCase = true)) {
        HomeBrowserUrlUtils.parseShareLink(url)
    } else {
        null
    }
    // A subframe or non-GET request, or a URL that does not parse as a share link, leaves the
    // target state untouched.
    if (skillTarget == null) return false
    nativeSkillTarget.value = skillTarget
    return true
}
