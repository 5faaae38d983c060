/*
 * Restart lambda that calls ChatMarkdownEntryContent again with the exact arguments captured from
 * an earlier call, which lets Compose recompose that call on its own. It holds the render plan,
 * the layout root, color, the positional values, the callbacks, the content id and the streaming
 * flag, plus the two changed-flag words and the default mask from that call. invoke ignores its
 * second argument and hands the captured values straight back, with only the flag words adjusted.
 */
package com.bravador.ai.chat.rendering.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;
import chat.render.ChatMarkdownRenderPlan;
import chat.render.LayoutUnit;

public final class ChatRecomposeLambda implements ComposableSlot {
    public final ChatMarkdownRenderPlan renderPlan;
    public final LayoutUnit root;
    public final long color;
    public final int startIndex;
    public final ValueCallback2 onLinkClick;
    public final ActionCallback onClick;
    public final int depth;
    public final int position;
    public final int total;
    public final String contentId;
    public final boolean isStreaming;
    /**
     * changedFlags and changedFlags1 are the two changed-bit words of the original call, since the
     * target has more parameters than one word can describe.
     */
    public final int changedFlags;
    public final int changedFlags1;

    /**
     * Handed to the target unchanged, so parameters left at their defaults in the first call stay
     * defaulted.
     */
    public final int defaultMask;

    public ChatRecomposeLambda(ChatMarkdownRenderPlan renderPlan, LayoutUnit root, long l, int n, ValueCallback2 valueCallback2, ActionCallback actionCallback, int n2, int n3, int n4, String string, boolean bl, int n5, int n6, int n7) {
        this.renderPlan = renderPlan;
        this.root = root;
        this.color = l;
        this.startIndex = n;
        this.onLinkClick = valueCallback2;
        this.onClick = actionCallback;
        this.depth = n2;
        this.position = n3;
        this.total = n4;
        this.contentId = string;
        this.isStreaming = bl;
        this.changedFlags = n5;
        this.changedFlags1 = n6;
        this.defaultMask = n7;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer2 = (Composer)object;
        // ORing in 1 sets the force bit on the first word so the restarted call does not skip; the
        // second word is only normalized.
        int n3 = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        int n2 = RecomposeScopeImplKt.updateChangedFlags(changedFlags1);

        ChatMarkdownEntryContentKt.ChatMarkdownEntryContent(renderPlan, root, color, startIndex, onLinkClick, onClick, depth, position, total, contentId, isStreaming, composer2, n3, n2, defaultMask);
        return Unit.INSTANCE;
    }
}
