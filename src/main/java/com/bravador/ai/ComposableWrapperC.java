/*
 * Captures a flag, two callbacks, a modifier and changed flags, then replays one composable call
 * with them whenever it is invoked with a Composer. Selector 0 calls AppDispatchers.DualActionItem
 * and any other value calls SavingsPcPriceProtectionCard, both with the same argument order.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.savings.SavingsPcPriceProtectionDialogKt;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class ComposableWrapperC implements ComposableSlot {
    /**
     * Plain boolean passed as the first argument of either composable.
     */
    public final boolean $$changed$iv$iv;
    public final ActionCallback $items;
    public final ActionCallback $onSelectEffect;
    public final Modifier $swipePauseTimeMillis;
    /**
     * Changed flags of the original call, stored under this name and forced with bit 0 on each
     * replay.
     */
    public final int $isCurrentPage;
    public final int selector;

    public ComposableWrapperC(boolean z, ActionCallback actionCallback, ActionCallback actionCallback2, Modifier modifier, int i, int i2) {
        this.selector = i2;
        this.$$changed$iv$iv = z;
        this.$items = actionCallback;
        this.$onSelectEffect = actionCallback2;
        this.$swipePauseTimeMillis = modifier;
        this.$isCurrentPage = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.selector) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // updateChangedFlags receives the stored flags with bit 0 set, so 0 becomes 1, and
                // the replay runs instead of being skipped.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$isCurrentPage | 1);
                Modifier modifier = this.$swipePauseTimeMillis;
                AppDispatchers.DualActionItem(this.$$changed$iv$iv, this.$items, this.$onSelectEffect, modifier, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$isCurrentPage | 1);
                Modifier modifier2 = this.$swipePauseTimeMillis;
                SavingsPcPriceProtectionDialogKt.SavingsPcPriceProtectionCard(this.$$changed$iv$iv, this.$items, this.$onSelectEffect, modifier2, composer2, iUpdateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
