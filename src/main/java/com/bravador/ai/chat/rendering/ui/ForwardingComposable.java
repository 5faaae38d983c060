/*
 * A restart lambda that replays ChatMarkdownTerminalHandoffContent with the captured string,
 * colour, three int settings and content lambda. Compose invokes it with a composer when the scope
 * recomposes. Both switch branches make the same call, so the variant does not change what runs.
 */
package com.bravador.ai.chat.rendering.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ForwardingComposable implements Function2<Composer, Integer, Object> {
    public final int variant;
    public final String $wordLoopIndex;
    public final long $color;
    public final int $fontSize;
    public final int $charLoopIndex;
    public final int $fontWeight;
    public final Function2 $content;
    public final int $$changed;

    /**
     * The last parameter is the variant and the one before it is the changed flags. The remaining
     * values are stored in the order the target composable expects them.
     */
    public ForwardingComposable(String p1, long p2, int p4, int p5, int p6, Function2 p7, int p8, int p9) {
        this.variant = p9;
        this.$wordLoopIndex = p1;
        this.$color = p2;
        this.$fontSize = p4;
        this.$charLoopIndex = p5;
        this.$fontWeight = p6;
        this.$content = p7;
        this.$$changed = p8;
    }

    @Override
    public final Object invoke(Composer p4, Integer p3) {
        int i;
        switch (this.variant) {
            case 0:
                p3.intValue();
                // The low bit of the captured flags is set before updateChangedFlags prepares them
                // for the replayed call.
                i = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                ChatMarkdownEntryContent.ChatMarkdownTerminalHandoffContent(this.$wordLoopIndex, this.$color, this.$fontSize, this.$charLoopIndex, this.$fontWeight, this.$content, p4, i);
                break;
            default:
                p3.intValue();
                i = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                ChatMarkdownEntryContent.ChatMarkdownTerminalHandoffContent(this.$wordLoopIndex, this.$color, this.$fontSize, this.$charLoopIndex, this.$fontWeight, this.$content, p4, i);
                break;
        }
        return Unit.INSTANCE;
    }
}
