/*
 * Replays a composable during recomposition. Mode 0 calls MultiChatInfoHeader and mode 1 calls
 * showFeedbackWithRetry, each with the same captured title, subtitle and callback. Both pass
 * flags, with its lowest bit set, through updateChangedFlags, pass flags2 unchanged, and unbox but
 * otherwise ignore the Integer argument.
 */
package com.bravador.ai.chat.multichat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.ui.screens.shopping.ShoppingFeedContentKt;

import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class DualModeComposableWrapper implements ComposableSlot {
    public final int mode;
    public final String title;
    public final ActionCallback onAction;
    public final String subtitle;
    public final int flags;
    public final int flags2;

    /**
     * Only the argument order separates this constructor from the next one; this order selects
     * mode 1, the feedback composable.
     */
    public DualModeComposableWrapper(String title, ActionCallback onAction, String subtitle, int flags, int flags2) {
        this.mode = 1;
        this.title = title;
        this.onAction = onAction;
        this.subtitle = subtitle;
        this.flags = flags;
        this.flags2 = flags2;
    }

    /**
     * This order, with subtitle before onAction, selects mode 0, the info header.
     */
    public DualModeComposableWrapper(String title, String subtitle, ActionCallback onAction, int flags, int flags2) {
        this.mode = 0;
        this.title = title;
        this.subtitle = subtitle;
        this.onAction = onAction;
        this.flags = flags;
        this.flags2 = flags2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Setting bit 0 before updateChangedFlags is applied to the first mask only;
                // flags2 is forwarded as given.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                MultiChatInfoPageKt.MultiChatInfoHeader(changed, this.flags2, composer, this.title, this.subtitle, this.onAction);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ShoppingFeedContentKt.showFeedbackWithRetry(changed, this.flags2, composer, this.title, this.subtitle, this.onAction);
                return Unit.INSTANCE;
            }
        }
    }
}
