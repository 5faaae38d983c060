/*
 * Removes the "chat_plus" entry from PageTracker when the owning Compose effect is disposed.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.DisposableEffectResult
import com.bravador.ai.analyze.PageTracker

private class ChatPlusEntryDisposable : DisposableEffectResult {
    override fun dispose() {
        PageTracker.removeEntry("chat_plus")
    }
}
