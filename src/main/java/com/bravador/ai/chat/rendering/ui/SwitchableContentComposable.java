/*
 * A restart lambda for two different composables, chosen by which constructor built it. Variant 0
 * replays renderMermaidViewport with a coordinator, list state and plan. Variant 1 replays
 * questionSheetHeader with two flags, three callbacks and a modifier. The three Object fields hold
 * different types in each variant, and invoke casts them back. A field read under the wrong
 * variant fails with ClassCastException.
 */
package com.bravador.ai.chat.rendering.ui;

import chat.render.MessageListPlan;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.chat.MermaidRenderCoordinator;
import com.bravador.ai.homev2.container.HomeV2PageQuestionSheetKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SwitchableContentComposable implements Function2<Composer, Integer, Object> {
    public final int variant;
    /**
     * Holds the MermaidRenderCoordinator in variant 0 and the second header callback in variant 1.
     */
    public final Object $formatVariant;
    /**
     * Holds the LazyListState in variant 0 and the Modifier in variant 1.
     */
    public final Object $title;
    /**
     * Holds the MessageListPlan in variant 0 and the last header callback in variant 1.
     */
    public final Object $onClick;
    public final boolean $manualReadingLatch;
    public final boolean $autoFollowEnabled;
    public final boolean $ttsNarrationAffordance;
    public final Function0 $onCollapse;
    /**
     * Despite its name, this holds the changed flags in both variants.
     */
    public final int $actionButtonsAffordance;

    /**
     * Fixes variant 0 for the mermaid viewport call.
     */
    public SwitchableContentComposable(MermaidRenderCoordinator m, LazyListState l2, MessageListPlan p3, boolean z4, boolean z5, boolean z6, Function0 a7, int i8) {
        this.variant = 0;
        this.$formatVariant = m;
        this.$title = l2;
        this.$onClick = p3;
        this.$manualReadingLatch = z4;
        this.$autoFollowEnabled = z5;
        this.$ttsNarrationAffordance = z6;
        this.$onCollapse = a7;
        this.$actionButtonsAffordance = i8;
    }

    /**
     * Fixes variant 1. a3 goes to $onCollapse and a4 to $formatVariant, and invoke relies on that
     * placement to restore the header's argument order.
     */
    public SwitchableContentComposable(boolean z, boolean z2, Function0 a3, Function0 a4, Modifier modifier5, boolean z6, Function0 a7, int i8) {
        this.variant = 1;
        this.$manualReadingLatch = z;
        this.$autoFollowEnabled = z2;
        this.$onCollapse = a3;
        this.$formatVariant = a4;
        this.$title = modifier5;
        this.$ttsNarrationAffordance = z6;
        this.$onClick = a7;
        this.$actionButtonsAffordance = i8;
    }

    @Override
    public final Object invoke(Composer p15, Integer p2) {
        switch (this.variant) {
            case 0:
                {
                    MermaidRenderCoordinator chat = (MermaidRenderCoordinator) this.$formatVariant;
                    LazyListState state = (LazyListState) this.$title;
                    MessageListPlan plan = (MessageListPlan) this.$onClick;
                    p2.intValue();
                    // Sets the low bit of the stored flags and lets updateChangedFlags prepare
                    // them for the restart.
                    int i = RecomposeScopeImplKt.updateChangedFlags(this.$actionButtonsAffordance | 1);
                    ChatMessageComposables.renderMermaidViewport(chat, state, plan, this.$manualReadingLatch, this.$autoFollowEnabled, this.$ttsNarrationAffordance, this.$onCollapse, p15, i);
                    break;
                }
            default:
                {
                    Function0 first = (Function0) this.$formatVariant;
                    Modifier modifier = (Modifier) this.$title;
                    Function0 second = (Function0) this.$onClick;
                    p2.getClass();
                    int i = RecomposeScopeImplKt.updateChangedFlags(this.$actionButtonsAffordance | 1);
                    // The argument order here is the two flags, $onCollapse, the callback from
                    // $formatVariant, the modifier, a flag and the callback from $onClick,
                    // matching how the second constructor stored them.
                    HomeV2PageQuestionSheetKt.questionSheetHeader(this.$manualReadingLatch, this.$autoFollowEnabled, this.$onCollapse, first, modifier, this.$ttsNarrationAffordance, second, p15, i);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
