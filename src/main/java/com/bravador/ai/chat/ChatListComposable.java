/*
 * A restart function object that re-invokes ChatComposables2.renderListLayout. It passes the
 * captured item list, the selection callback, the leading and trailing content, and the Composer
 * from the first argument. Both switch branches are the same.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;

public final class ChatListComposable implements kotlin.jvm.functions.Function2 {
    public final int index;
    public final List items;
    public final kotlin.jvm.functions.Function1 onItemSelected;
    public final kotlin.jvm.functions.Function2 leadingContent;
    public final kotlin.jvm.functions.Function2 trailingContent;
    public final int changed;

    /**
     * Keeps the list reference as passed. A later change made to that list is seen by the next
     * invoke.
     */
    public ChatListComposable(List items, kotlin.jvm.functions.Function1 onItemSelected, kotlin.jvm.functions.Function2 leadingContent, kotlin.jvm.functions.Function2 trailingContent, int changed, int index) {
        this.index = index;
        this.items = items;
        this.onItemSelected = onItemSelected;
        this.leadingContent = leadingContent;
        this.trailingContent = trailingContent;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer;
        // Index 0 and any other value make the same renderListLayout call with the same arguments.
        switch (this.index) {
            case 0:
                composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                // Sets the lowest bit of the captured flags and passes them through
                // updateChangedFlags. The second argument to invoke is unboxed and then dropped.
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatComposables2.renderListLayout(this.items, this.onItemSelected, this.leadingContent, this.trailingContent, composer, flags);
                return Unit.INSTANCE;
            default:
                composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                int flags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatComposables2.renderListLayout(this.items, this.onItemSelected, this.leadingContent, this.trailingContent, composer, flags2);
                return Unit.INSTANCE;
        }
    }
}
