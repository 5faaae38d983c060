/*
 * Unregisters an idle handler from its message queue when the Compose effect leaves composition,
 * so the handler stops running once the effect is gone.
 */
package com.bravador.ai.homev2.input;

import android.os.MessageQueue;

import androidx.compose.runtime.DisposableEffectResult;

public final class HomeV2SuggestionContentHostKt$HomeV2SuggestionContentHost$lambda$5$0$$inlined$onDispose$1 implements DisposableEffectResult {
    final MessageQueue.IdleHandler $idle$inlined;
    final MessageQueue $queue$inlined;

    public HomeV2SuggestionContentHostKt$HomeV2SuggestionContentHost$lambda$5$0$$inlined$onDispose$1(MessageQueue.IdleHandler idleHandler, MessageQueue messageQueue) {
        this.$idle$inlined = idleHandler;
        this.$queue$inlined = messageQueue;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public void dispose() {
        MessageQueue.IdleHandler idleHandler = this.$idle$inlined;
        // A null handler means there is nothing to remove. A non-null handler needs a non-null
        // queue, or this line throws.
        if (idleHandler != null) {
            this.$queue$inlined.removeIdleHandler(idleHandler);
        }
    }
}
