/*
 * A zero-argument supplier that reads the current composer input from a HomeV2ComposerRuntime.
 * Variant 0 returns the quick-input UI state, and any other variant returns the content of the
 * draft's composer.
 */
package com.bravador.ai.chat;

import com.bravador.ai.homev2.input.HomeV2ComposerRuntime;
import com.bravador.ai.homev2.input.HomeV2Draft;

public final class ChatInputStateProvider implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final HomeV2ComposerRuntime viewModel;

    public ChatInputStateProvider(HomeV2ComposerRuntime homeV2ComposerRuntime, int variant) {
        this.variant = variant;
        this.viewModel = homeV2ComposerRuntime;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return this.viewModel.input.quickInputUiState;
            default:
                // The draft store's value is read at call time, so each invoke sees the latest
                // draft and not one captured earlier.
                return ((HomeV2Draft) this.viewModel.input.draftStore.state.getValue()).getComposer().content;
        }
    }
}
