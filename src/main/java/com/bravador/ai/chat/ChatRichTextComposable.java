/*
 * Re-runs a markdown composable with a captured RichTextScope, an AstNode and a content slot; kind
 * picks which one. Kinds 0 and 1 call ChatScreenActions.MarkdownNodeContent, and every other value
 * calls ChatScreenActions.MarkdownBlockContent. Only one change mask is kept, and it gets bit 0
 * set before updateChangedFlags.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import navigation.ComposableContent;
import navigation.ComposableSlot;

public final class ChatRichTextComposable implements ComposableSlot {
    public final int kind;
    public final ComposableContent content;
    public final int changedFlags;
    /**
     * Holds the AstNode despite its name; invoke passes it as the second argument.
     */
    public final com.halilibo.richtext.markdown.node.AstNode modifier;
    public final com.halilibo.richtext.ui.RichTextScope theme;

    /**
     * Kind arrives as an argument here, so any int is accepted; values other than 0 and 1 fall
     * through to the block variant.
     */
    public ChatRichTextComposable(com.halilibo.richtext.ui.RichTextScope theme, com.halilibo.richtext.markdown.node.AstNode modifier, ComposableContent content, int changedFlags, int kind) {
        this.kind = kind;
        this.theme = theme;
        this.modifier = modifier;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        // Kind is read once before the switch; the Composer cast runs for every kind.
        int currentKind = this.kind;
        Composer composer = (Composer) composerObject;
        ((Integer) changedObject).intValue();
        switch (currentKind) {
            case 0:
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ChatScreenActions.MarkdownNodeContent(this.theme, this.modifier, this.content, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ChatScreenActions.MarkdownNodeContent(this.theme, this.modifier, this.content, composer, updateChangedFlags2);
                return Unit.INSTANCE;
            default:
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ChatScreenActions.MarkdownBlockContent(this.theme, this.modifier, this.content, composer, updateChangedFlags3);
                return Unit.INSTANCE;
        }
    }
}
