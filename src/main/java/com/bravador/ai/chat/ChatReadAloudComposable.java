/*
 * Restart callback that draws the read-aloud phase indicator again with the stored phase and
 * modifier. Every mode makes the same call, and the integer argument from Compose is only cast,
 * never used.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ChatReadAloudComposable implements Function2 {
    public final int mode;
    public final int flags;
    public final Modifier modifier;
    public final ChatReadAloudPhase phase;

    public ChatReadAloudComposable(ChatReadAloudPhase chatReadAloudPhase, Modifier modifier, int flags, int mode) {
        this.mode = mode;
        this.phase = chatReadAloudPhase;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int mode = this.mode;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        switch (mode) {
            case 0:
                // Setting the low bit of the saved flags marks this run as forced, as Compose
                // restart lambdas do, so the indicator redraws with the captured phase even if
                // nothing seems to have changed.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ChatComposables2.ChatReadAloudPhaseIndicator(this.phase, this.modifier, composer, updateChangedFlags);
                break;
            default:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ChatComposables2.ChatReadAloudPhaseIndicator(this.phase, this.modifier, composer, updateChangedFlags2);
                break;
        }
        return Unit.INSTANCE;
    }
}
