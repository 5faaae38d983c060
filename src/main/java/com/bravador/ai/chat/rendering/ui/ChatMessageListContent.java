/*
 * A restart lambda that captures every argument of ChatMarkdownMermaidRenderWindow and replays the
 * call with them. Compose invokes it with a composer when that scope needs recomposition. The
 * captured values are final, so each restart uses exactly the arguments of the composition that
 * created this object.
 */
package com.bravador.ai.chat.rendering.ui;

import chat.render.MessageListPlan;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.chat.MermaidRenderCoordinator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ChatMessageListContent implements Function2<Composer, Integer, Object> {
    /**
     * Coordinator, list state and plan are forwarded first, in the same order
     * ChatMarkdownMermaidRenderWindow takes them.
     */
    public final MermaidRenderCoordinator $chat;
    public final LazyListState $state;
    public final MessageListPlan $plan;
    public final boolean $timeEnabled;
    public final boolean $useBubble;
    public final int $maxLines;
    public final int $minLines;
    public final boolean $expandable;
    public final Function0 $onClick;
    public final Function0 $onLongClick;
    /**
     * Changed flags from the original call; they are adjusted on every restart, not stored
     * pre-adjusted.
     */
    public final int $$changed;

    public ChatMessageListContent(MermaidRenderCoordinator chat, LazyListState state, MessageListPlan plan, boolean timeEnabled, boolean useBubble, int maxLines, int minLines, boolean expandable, Function0 onClick, Function0 onLongClick, int changed) {
        this.$chat = chat;
        this.$state = state;
        this.$plan = plan;
        this.$timeEnabled = timeEnabled;
        this.$useBubble = useBubble;
        this.$maxLines = maxLines;
        this.$minLines = minLines;
        this.$expandable = expandable;
        this.$onClick = onClick;
        this.$onLongClick = onLongClick;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Composer composer, Integer integer) {
        integer.intValue();
        // Sets the low bit of the captured flags and lets updateChangedFlags prepare them, so the
        // replayed call runs with the flags Compose uses for a restart.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        ChatMarkdownMermaidRenderWindowKt.ChatMarkdownMermaidRenderWindow(this.$chat, this.$state, this.$plan, this.$timeEnabled, this.$useBubble, this.$maxLines, this.$minLines, this.$expandable, this.$onClick, this.$onLongClick, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
