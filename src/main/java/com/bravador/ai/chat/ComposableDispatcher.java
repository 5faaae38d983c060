/*
 * Restart lambda shared by five chat composables, each of which takes only a modifier. It stores
 * the modifier and the original changed flags. When invoked with a composer, it calls the
 * composable picked by id again with those same arguments.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableDispatcher implements Function2 {
    public final Modifier props;
    public final int state;
    public final int id;

    public ComposableDispatcher(Modifier modifier, int state, int id) {
        this.id = id;
        this.props = modifier;
        this.state = state;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Ids 0 to 3 select fixed composables, and any other id, for example 4, selects
        // ChatMessageList.
        switch (this.id) {
            case 0:
                ((Integer) obj2).intValue();
                // Sets bit 0 of the stored flags before passing them through updateChangedFlags.
                // This is the usual pattern for forcing a restarted composable to run again with
                // the flags it was first called with.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.state | 1);
                Modifier modifier = this.props;
                ChatInputBarKt.ChatInputBar(modifier, (Composer) obj, iUpdateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.state | 1);
                Modifier modifier2 = this.props;
                ChatHistoryLoadingKt.blockComposerInput(modifier2, (Composer) obj, iUpdateChangedFlags2);
                return Unit.INSTANCE;
            case 2:
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.state | 1);
                Modifier modifier3 = this.props;
                ChatIFindToolContentKt.ChatIFindFinancialDisclaimer(modifier3, (Composer) obj, iUpdateChangedFlags3);
                return Unit.INSTANCE;
            case 3:
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.state | 1);
                Modifier modifier4 = this.props;
                ChatComposables2.ChatExecutionModeHint(modifier4, (Composer) obj, iUpdateChangedFlags4);
                return Unit.INSTANCE;
            default:
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags5 = RecomposeScopeImplKt.updateChangedFlags(this.state | 1);
                Modifier modifier5 = this.props;
                ChatComposables2.ChatMessageList(modifier5, (Composer) obj, iUpdateChangedFlags5);
                return Unit.INSTANCE;
        }
    }
}
