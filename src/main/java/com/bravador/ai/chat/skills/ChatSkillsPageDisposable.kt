/*
 * Removes the "skills" entry from PageTracker when the Compose effect is disposed.
 */
package com.bravador.ai.chat.skills

import androidx.compose.runtime.DisposableEffectResult
import com.bravador.ai.analyze.PageTracker

private class ChatSkillsPageDisposable : DisposableEffectResult {
    override fun dispose() {
        PageTracker.removeEntry("skills")
    }
}
