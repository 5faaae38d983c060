/*
 * Describes a browser script: its code, bound URL, optional parent, icon, color and skill link.
 */
package com.bravador.ai.home.webbrowser

import com.bravador.ai.chat.skills.SkillReference

data class HomeWebBrowserScript(
    val id: String,
    val title: String,
    val summary: String,
    val code: String,
    val parentId: String?,
    val bindUrl: String,
    val iconId: String?,
    val colorHex: String?,
    val skillRef: SkillReference? = null,
)
