/*
 * A restart lambda that replays streamingFollowEffect with the captured list state, flags, anchor,
 * target index and callbacks. It runs when Compose recomposes that scope. The changed flags are
 * adjusted on each restart, while the defaults mask is forwarded unchanged. As a result,
 * parameters that used their default values in the original call still do.
 */
package com.bravador.ai.chat.rendering.ui;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ListStateComposable implements Function2<Composer, Integer, Object> {
    public final LazyListState $state;
    public final boolean $messageGroupsEnabled;
    public final int $reasoningBufferChars;
    /**
     * Holds a ChatStreamingBodyAnchor despite its name and is forwarded in the fourth position.
     */
    public final ChatStreamingBodyAnchor $markdownTextMaxWidth;
    public final int $targetIndex;
    public final Function1 $onTargetIndexChange;
    public final Function0 $onReplayActiveRepair;
    public final Function0 $onReplayHandoff;
    public final Function0 $onClearPromptQueue;
    public final int $$changed;
    /**
     * Defaults bitmask from the original call; each set bit tells the target to use its own
     * default for that parameter.
     */
    public final int $$default;

    public ListStateComposable(LazyListState p1, boolean p2, int p3, ChatStreamingBodyAnchor p4, int p5, Function1 p6, Function0 p7, Function0 p8, Function0 p9, int p10, int p11) {
        this.$state = p1;
        this.$messageGroupsEnabled = p2;
        this.$reasoningBufferChars = p3;
        this.$markdownTextMaxWidth = p4;
        this.$targetIndex = p5;
        this.$onTargetIndexChange = p6;
        this.$onReplayActiveRepair = p7;
        this.$onReplayHandoff = p8;
        this.$onClearPromptQueue = p9;
        this.$$changed = p10;
        this.$$default = p11;
    }

    @Override
    public final Object invoke(Composer values, Integer changed) {
        changed.intValue();
        // Sets the low bit of the captured flags and lets updateChangedFlags prepare them; only
        // $$changed is adjusted, never $$default.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        ChatMessageComposables.streamingFollowEffect(this.$state, this.$messageGroupsEnabled, this.$reasoningBufferChars, this.$markdownTextMaxWidth, this.$targetIndex, this.$onTargetIndexChange, this.$onReplayActiveRepair, this.$onReplayHandoff, this.$onClearPromptQueue, values, updateChangedFlags, this.$$default);
        return Unit.INSTANCE;
    }
}
