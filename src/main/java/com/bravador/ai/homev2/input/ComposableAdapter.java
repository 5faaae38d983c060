/*
 * Adapts two different composable calls to the two-argument ComposableSlot shape, choosing by the
 * variant fixed at construction. The owner and content fields are typed loosely and cast per
 * variant, so the objects passed in must match the variant or the casts throw.
 */
package com.bravador.ai.homev2.input;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Function;
import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class ComposableAdapter implements ComposableSlot {
    public final int variant;
    public final Object owner;
    public final Function content;
    public final int changed;

    public ComposableAdapter(Object obj, Function function, int i, int i2) {
        this.variant = i2;
        this.owner = obj;
        this.content = function;
        this.changed = i;
    }

    @Override // navigation.ComposableSlot
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0: {
                HomeV2InputViewKt$HomeV2InputView$9$1$4$1$3$7 lambda = (HomeV2InputViewKt$HomeV2InputView$9$1$4$1$3$7) this.owner;
                ComposableSlot slot = (ComposableSlot) this.content;
                Composer composer = (Composer) obj;
                int iIntValue = ((Integer) obj2).intValue();
                // In this branch the incoming int flag is forwarded as received, together with the
                // stored changed value.
                return HomeV2InputViewKt$HomeV2InputView$9$1$4$1$3$7.renderContent(lambda, slot, this.changed, composer, iIntValue);
            }
            default: {
                HomeV2BrowserCollapseController controller = (HomeV2BrowserCollapseController) this.owner;
                ActionCallback onIdle = (ActionCallback) this.content;
                Composer composer2 = (Composer) obj;
                // Setting bit 0 before updateChangedFlags forces the effect to run on this
                // re-invocation instead of being skipped. The second argument is ignored in this
                // branch.
                HomeV2BrowserCollapseEffectsKt.BrowserIdleTimerEffect(controller, onIdle, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
