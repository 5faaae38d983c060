/*
 * Describes one browser script: its identity, text, author, fork count, bound URL, auto-run flag
 * and optional management envelope.
 */
package com.bravador.ai.home.webbrowser

import com.bravador.ai.chat.skills.SkillEnvelope

data class HomeWebBrowserScriptDetail(
    val id: String,
    val title: String,
    val summary: String,
    val authorName: String,
    val forkCount: Int,
    val bindUrl: String,
    val autoRun: Boolean,
    val management: SkillEnvelope?
)
