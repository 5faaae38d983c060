/*
 * Wraps a single content object and, when invoked with a Composer, passes it to one of five
 * composables chosen by kind: find table content, image template header, block canvas, browser
 * execution step, or web reference. Each call sets bit 0 of the stored flags, forcing the target
 * to run, before updateChangedFlags prepares them.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class ChatComposableWrapper4 implements ComposableSlot {
    public final int kind;
    /**
     * Its runtime type must match kind: ChatFindTable for 0, ActionCallback for 1,
     * io.ratex.DisplayRenderer for 2, ChatBrowserUseExecutionStepItem for 3, and
     * ChatWebReferenceDisplay for anything else; otherwise invoke throws ClassCastException.
     */
    public final Object content;
    public final int changedFlags;

    public ChatComposableWrapper4(Object content, int changedFlags, int kind) {
        this.kind = kind;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) changed).intValue();
                ChatIFindToolContentKt.ChatIFindTableContent((ChatFindTable) this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Number) changed).intValue();
                ChatImageTemplatePanel.ChatImageTemplateHeader((ActionCallback) this.content, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Number) changed).intValue();
                ChatRaTeXRendererKt.renderBlockCanvas((io.ratex.DisplayRenderer) this.content, composer3, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                ((Number) changed).intValue();
                ChatComposables2.renderExecutionStep((ChatBrowserUseExecutionStepItem) this.content, composer4, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            // Any kind outside 0–3, for example 4 or -1, renders the content as a web reference.
            default:
                Composer composer5 = (Composer) obj;
                ((Number) changed).intValue();
                ChatComposables2.renderWebReference((ChatWebReferenceDisplay) this.content, composer5, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
