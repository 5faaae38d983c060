/*
 * Replays a ShoppingHostScaffold call with its ten stored arguments, in the two-argument
 * ComposableSlot shape used when a composition restarts a call. invoke takes the Composer from its
 * first argument and ignores the second. It forces the body to run by ORing 1 into the stored
 * changed mask before updateChangedFlags adjusts it. Either selector value produces the same
 * scaffold call.
 */
package com.bravador.ai.ui.screens.shopping;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.savings.SavingsApi;
import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableContent;
import navigation.ComposableSlot;

public final class ShoppingScreenAdapter implements ComposableSlot {
    public final int selector;
    public final String title;
    public final String subtitle;
    public final SavingsApi savings;
    public final ComposableContent onAction;
    public final ActionCallback onCancel;
    public final ActionCallback onConfirm;
    public final boolean showBanner;
    /**
     * Mask stored at construction; every invoke starts from it, so repeated replays pass the same
     * flags.
     */
    public final int changedBits;
    public final ActionCallback onDismiss;
    public final ComposableSlot leading;
    public final ComposableSlot trailing;
    /**
     * The parameters list leading and trailing before showBanner and onDismiss. This follows the
     * scaffold's own argument order, not the field order, so keep the two in step when adding
     * arguments.
     */
    public ShoppingScreenAdapter(String title, String subtitle, SavingsApi savings,
                                 ComposableContent onAction, ActionCallback onCancel, ActionCallback onConfirm,
                                 ComposableSlot leading, ComposableSlot trailing, boolean showBanner, ActionCallback onDismiss,
                                 int changedBits, int selector) {
        this.selector = selector;
        this.title = title;
        this.subtitle = subtitle;
        this.savings = savings;
        this.onAction = onAction;
        this.onCancel = onCancel;
        this.onConfirm = onConfirm;
        this.leading = leading;
        this.trailing = trailing;
        this.showBanner = showBanner;
        this.onDismiss = onDismiss;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object obj, Object i) {
        switch (selector) {
            case 0:
                Composer composer = (Composer) obj;
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                // Arguments go in the scaffold's own order, with the Composer and the adjusted
                // mask last; for example changedBits 4 becomes 5 before updateChangedFlags.
                ShoppingHostScaffoldKt.ShoppingHostScaffold(this.title, this.subtitle, this.savings, this.onAction, this.onCancel, this.onConfirm, this.leading, this.trailing, this.showBanner, this.onDismiss, composer, changedFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                ShoppingHostScaffoldKt.ShoppingHostScaffold(this.title, this.subtitle, this.savings, this.onAction, this.onCancel, this.onConfirm, this.leading, this.trailing, this.showBanner, this.onDismiss,composer2, changedFlags2);
                return Unit.INSTANCE;
        }
    }
}
