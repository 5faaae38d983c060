/*
 * Captures a ChatSearchResult and a content lambda so Compose can run one of two ChatComposables2
 * calls again on restart. Kind 0 calls ChatSearchResultItem and every other kind calls
 * ChatSearchResultFooter, both with the same arguments and refreshed change flags.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ChatWrapperComposable implements kotlin.jvm.functions.Function2 {
    public final ChatSearchResult state;
    public final kotlin.jvm.functions.Function1 content;
    public final int changedFlags;
    /**
     * Passed in by the caller rather than set per constructor, and only the value 0 behaves
     * differently from the rest.
     */
    public final int kind;

    public ChatWrapperComposable(final ChatSearchResult state, final kotlin.jvm.functions.Function1 content, final int changedFlags, final int kind) {
        this.kind = kind;
        this.state = state;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final int kind = this.kind;
        final Composer composer = (Composer)o;
        ((Number)o2).intValue();
        switch (kind) {
            default: {
                // Both branches set bit 0 so the restarted call recomposes instead of skipping.
                final int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1);
                ChatComposables2.ChatSearchResultFooter(this.state, this.content, composer, updatedFlags);
                return kotlin.Unit.INSTANCE;
            }
            case 0: {
                final int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1);
                ChatComposables2.ChatSearchResultItem(this.state, this.content, composer, updatedFlags);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
