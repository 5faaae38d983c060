/*
 * A restart lambda that calls ChatParallelInsightSuggestions again with the captured entry,
 * parallel flag and action callback when Compose recomposes that scope. Both switch branches make
 * the same call, so the variant number does not change behaviour.
 */
package com.bravador.ai.chat.rendering.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.chat.ChatMessage;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChatEntryContentComposable implements Function2<Composer, Integer, Object> {
    public final int variant;
    public final ChatMessage $entry;
    public final boolean $parallelEnabled;
    public final Function1 $onAction;
    public final int $$changed;

    public ChatEntryContentComposable(ChatMessage p1, boolean p2, Function1 p3, int p4, int p5) {
        this.variant = p5;
        this.$entry = p1;
        this.$parallelEnabled = p2;
        this.$onAction = p3;
        this.$$changed = p4;
    }

    @Override
    public final Object invoke(Composer p4, Integer p3) {
        int variant = this.variant;
        p3.intValue();
        switch (variant) {
            case 0:
                {
                    // Sets the low bit of the captured changed flags and passes them through
                    // updateChangedFlags before the call. This is how Compose builds the flags it
                    // passes to a composable when restarting it.
                    int i = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    ChatMultiModelListEntryContent.ChatParallelInsightSuggestions(this.$entry, this.$parallelEnabled, this.$onAction, p4, i);
                    break;
                }
            default:
                {
                    int i2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    ChatMultiModelListEntryContent.ChatParallelInsightSuggestions(this.$entry, this.$parallelEnabled, this.$onAction, p4, i2);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
