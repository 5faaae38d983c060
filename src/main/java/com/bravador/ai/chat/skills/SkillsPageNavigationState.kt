/*
 * Observable Compose state holding per-page detail entries and the page currently shown, or null
 * when none is shown.
 */
package com.bravador.ai.chat.skills

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf

class SkillsPageNavigationState {
    val entries = mutableStateMapOf<SkillsPageKey, ChatSkillDetailItem?>()
    val currentPage = mutableStateOf<SkillsPageKey?>(null)
}
