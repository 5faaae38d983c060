/*
 * Restart lambda for ChatMarkdownAstContent that calls it again with the captured node, render
 * context, color, link and click callbacks and positional values. invoke ignores its second
 * argument and forces the restarted call to run.
 */
package com.bravador.ai.chat.rendering.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import markdown.MarkdownNode;
import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class EntryContentRecomposer implements ComposableSlot {
    public final MarkdownNode node;
    public final ChatMarkdownAstRenderContext renderContext;
    public final long color;
    public final ValueCallback2 onLinkClick;
    public final ActionCallback onClick;
    public final int depth;
    public final int position;
    public final int total;
    /**
     * The changed-flag word of the original call, replayed with the force bit set.
     */
    public final int changedFlags;

    public EntryContentRecomposer(MarkdownNode markdownNode, ChatMarkdownAstRenderContext chatMarkdownAstRenderContext, long l, ValueCallback2 valueCallback2, ActionCallback actionCallback, int n, int n2, int n3, int n4) {
    	this.node = markdownNode;
    	this.renderContext = chatMarkdownAstRenderContext;
    	this.color = l;
        this.onLinkClick = valueCallback2;
        this.onClick = actionCallback;
        this.depth = n;
        this.position = n2;
        this.total = n3;
        this.changedFlags = n4;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer)object;
        // ORing in 1 sets the force bit so the restarted call recomposes instead of skipping.
        int n2 = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        ChatMarkdownEntryContentKt.ChatMarkdownAstContent(node, renderContext, color, onLinkClick, onClick, depth, position, total, composer, n2);
        return Unit.INSTANCE;
    }
}
