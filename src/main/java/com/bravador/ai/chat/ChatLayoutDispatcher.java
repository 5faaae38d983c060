/*
 * A restart function object that re-invokes ChatSelectedTextToolbar with a captured selection
 * state and three callbacks. It takes the Composer from the first argument. Both switch branches
 * make the same call, so the result does not depend on index.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

public final class ChatLayoutDispatcher implements kotlin.jvm.functions.Function2 {
    public final int index;
    public final ChatSelectionState selectionState;
    public final kotlin.jvm.functions.Function1 primaryAction;
    public final kotlin.jvm.functions.Function1 secondaryAction;
    public final kotlin.jvm.functions.Function1 tertiaryAction;
    public final int changed;

    /**
     * Stores every argument as given. The changed value is the flag word from the original
     * composition, and it is reused on each restart.
     */
    public ChatLayoutDispatcher(ChatSelectionState selectionState, kotlin.jvm.functions.Function1 primaryAction, kotlin.jvm.functions.Function1 secondaryAction, kotlin.jvm.functions.Function1 tertiaryAction, int changed, int index) {
        this.index = index;
        this.selectionState = selectionState;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.tertiaryAction = tertiaryAction;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer;
        // Index 0 and every other value run identical code, so any index gives the same toolbar
        // call.
        switch (this.index) {
            case 0:
                composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                // Sets the lowest bit of the captured flags and passes them through
                // updateChangedFlags before the toolbar runs again. The incoming second argument
                // is unboxed but its value is not used.
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatInlineTextSelectionKt.ChatSelectedTextToolbar(this.selectionState, this.primaryAction, this.secondaryAction, this.tertiaryAction, composer, flags);
                return Unit.INSTANCE;
            default:
                composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                int flags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatInlineTextSelectionKt.ChatSelectedTextToolbar(this.selectionState, this.primaryAction, this.secondaryAction, this.tertiaryAction, composer, flags2);
                return Unit.INSTANCE;
        }
    }
}
