/*
 * A restart lambda that replays ChatMarkdownOrderedList with the captured rich-text scope, block
 * list, start number and item content. It runs when Compose recomposes that scope. Both switch
 * branches make the same call, so the variant has no effect on behaviour.
 */
package com.bravador.ai.chat.rendering.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import navigation.ComposableContent;

public final class RichTextComposable implements Function2<Composer, Integer, Object> {
    public final int variant;
    public final com.halilibo.richtext.ui.RichTextScope $richTextScope;
    public final List $blocks;
    /**
     * Number shown for the first item, forwarded unchanged.
     */
    public final int $startNumber;
    public final ComposableContent $itemContent;
    public final int $$changed;

    public RichTextComposable(com.halilibo.richtext.ui.RichTextScope scope, List p2, int p3, ComposableContent p4, int p5, int p6) {
        this.variant = p6;
        this.$richTextScope = scope;
        this.$blocks = p2;
        this.$startNumber = p3;
        this.$itemContent = p4;
        this.$$changed = p5;
    }

    @Override
    public final Object invoke(Composer p4, Integer p3) {
        int i;
        switch (this.variant) {
            case 0:
                p3.intValue();
                // Sets the low bit of the captured flags and passes them through
                // updateChangedFlags, giving the replayed call the flags Compose uses for a
                // restart.
                i = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                ChatMarkdownOrderedList.ChatMarkdownOrderedList(this.$richTextScope, this.$blocks, this.$startNumber, this.$itemContent, p4, i);
                break;
            default:
                p3.intValue();
                i = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                ChatMarkdownOrderedList.ChatMarkdownOrderedList(this.$richTextScope, this.$blocks, this.$startNumber, this.$itemContent, p4, i);
                break;
        }
        return Unit.INSTANCE;
    }
}
