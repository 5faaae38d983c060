/*
 * Restart lambda for ChatMarkdownTable that calls it again with the captured rich text scope,
 * markdown node and bubble shape so Compose can recompose that table on its own. Each kind makes
 * the same call, forcing re-execution through the changed flags.
 */
package com.bravador.ai.chat.rendering.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import markdown.MarkdownNode;
import navigation.ComposableSlot;

public final class ContentRecomposer implements ComposableSlot {

    public final int kind;

    public final com.halilibo.richtext.ui.RichTextScope theme;

    public final MarkdownNode node;

    public final BubbleShape shape;

    public final int changedFlags;

    /**
     * The fourth argument is the changed-flag word and the fifth is the kind, the reverse of the
     * field order.
     */
    public ContentRecomposer(com.halilibo.richtext.ui.RichTextScope richTextTheme, MarkdownNode markdownNode, BubbleShape bubbleShape, int n, int n2) {
        this.kind = n2;
        this.theme = richTextTheme;
        this.node = markdownNode;
        this.shape = bubbleShape;
        this.changedFlags = n;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer)object;
        switch (this.kind) {
            case 0: {
                // ORing in 1 sets the force bit so the restarted table call runs instead of
                // skipping.
                int n2 = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                ChatMarkdownTableContent.ChatMarkdownTable(theme, node, shape, composer, n2);
                break;
            }
            default: {
                int n2 = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                ChatMarkdownTableContent.ChatMarkdownTable(theme, node, shape, composer, n2);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
