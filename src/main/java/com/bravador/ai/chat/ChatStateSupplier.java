/*
 * Turns a Compose State into a no-argument callback whose result depends on kind, reading the
 * state's current value on every invoke rather than at construction. Kinds 0–4 delegate to helper
 * functions and 5–7 call the held ActionCallback and return its Boolean. Kinds 9–10 return the
 * held String, and 8, 11 and all others call the held callback and return Unit.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.State;

import kotlin.Unit;
import navigation.ActionCallback;

public final class ChatStateSupplier implements ActionCallback {
    public final int kind;
    public final State state;

    public ChatStateSupplier(State state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ChatInlineTextSelectionKt$ChatSelectionDragHandle$2$2$1.clearTrackedSelection(this.state);
            case 1:
                return ChatMarkdownMermaidRenderCoordinatorKt$ChatMarkdownMermaidPreparationHost$3$1.isPreparationHostReady(this.state);
            case 2:
                return ChatMarkdownMermaidRendererKt$ChatMarkdownMermaidPage$2$1.isPresentationAllowed(this.state);
            case 3:
                return WechatImportEffectKt$WechatImportEffect$1$1$1.invokeLatestAuth(this.state);
            case 4:
                return WechatImportEffectKt$WechatImportEffect$3$1$1.invokeLatestAuth(this.state);
            case 5:
                // For kinds 5–7 the callback must return a Boolean; null or another type throws
                // when cast or unboxed.
                return Boolean.valueOf(((Boolean) ((ActionCallback) this.state.getValue()).invoke()).booleanValue());
            case 6:
                return Boolean.valueOf(((Boolean) ((ActionCallback) this.state.getValue()).invoke()).booleanValue());
            case 7:
                return Boolean.valueOf(((Boolean) ((ActionCallback) this.state.getValue()).invoke()).booleanValue());
            case 8:
                ((ActionCallback) this.state.getValue()).invoke();
                return Unit.INSTANCE;
            case 9:
                // The state must hold a String or null here; anything else throws
                // ClassCastException.
                return (String) this.state.getValue();
            case 10:
                return (String) this.state.getValue();
            case 11:
                ((ActionCallback) this.state.getValue()).invoke();
                return Unit.INSTANCE;
            default:
                ((ActionCallback) this.state.getValue()).invoke();
                return Unit.INSTANCE;
        }
    }
}
