/*
 * Serves as the DisposableEffectResult for an effect that owns a MermaidWebViewPool. When Compose
 * disposes that effect, dispose calls destroy on the pool captured at construction.
 */
package com.bravador.ai.homev2.content;

import androidx.compose.runtime.DisposableEffectResult;

import com.bravador.ai.chat.MermaidWebViewPool;

public final class ChatContentKt$rememberHomeV2ChatRenderResources$lambda$5$0$$inlined$onDispose$1
        implements DisposableEffectResult {
    final MermaidWebViewPool mermaidWebViewPool;

    public ChatContentKt$rememberHomeV2ChatRenderResources$lambda$5$0$$inlined$onDispose$1(MermaidWebViewPool pool) {
        this.mermaidWebViewPool = pool;
    }

    @Override
    public void dispose() {
        this.mermaidWebViewPool.destroy();
    }
}
