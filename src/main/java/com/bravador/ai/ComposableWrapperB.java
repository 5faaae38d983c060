/*
 * Stores the arguments of one ZoomTransitionItem call (a HomeWebBrowserZoomTransition, a callback,
 * a flag, a modifier and changed flags) and replays that call with a given Composer. A restartable
 * composable needs exactly this to recompose itself with unchanged inputs.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class ComposableWrapperB implements ComposableSlot {
    public final boolean $item;
    public final ActionCallback $items;
    public final HomeWebBrowserZoomTransition $modifier;
    public final Modifier $onSelectEffect;
    public final int $isCurrentPage;
    /**
     * Every selector value, whether 0, 1 or any other, leads to the same ZoomTransitionItem call
     * with the same arguments.
     */
    public final int selector;

    /**
     * The selector comes last; the int before it is the changed flags, stored in $isCurrentPage.
     */
    public ComposableWrapperB(HomeWebBrowserZoomTransition homeWebBrowserZoomTransition, ActionCallback actionCallback, boolean z, Modifier modifier, int i, int i2) {
        this.selector = i2;
        this.$modifier = homeWebBrowserZoomTransition;
        this.$items = actionCallback;
        this.$item = z;
        this.$onSelectEffect = modifier;
        this.$isCurrentPage = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.selector) {
            case 0:
                // The Integer argument is only unboxed, throwing on null, and its value is not
                // used.
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // Bit 0 is ORed into the stored flags so the replayed call is forced to run; here
                // the flags go last, after the Composer.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$isCurrentPage | 1);
                Modifier modifier = this.$onSelectEffect;
                AppDispatchers.ZoomTransitionItem(this.$modifier, this.$items, this.$item, modifier, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$isCurrentPage | 1);
                Modifier modifier2 = this.$onSelectEffect;
                AppDispatchers.ZoomTransitionItem(this.$modifier, this.$items, this.$item, modifier2, composer2, iUpdateChangedFlags2);
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.$isCurrentPage | 1);
                Modifier modifier3 = this.$onSelectEffect;
                AppDispatchers.ZoomTransitionItem(this.$modifier, this.$items, this.$item, modifier3, composer3, iUpdateChangedFlags3);
                return Unit.INSTANCE;
        }
    }
}
