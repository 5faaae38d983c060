/*
 * Replays one of three composables that share a signature: mode 0 calls MultiChatInfoValueRow,
 * mode 1 calls InboxStateCard and mode 2 calls ProductSearchScreenKt.status. Each receives the
 * masks, then text, subtitle, onClick and enabled in the same order. invoke ignores the value of
 * its Integer argument and passes only flags, with bit 0 set, through updateChangedFlags.
 */
package com.bravador.ai.chat.multichat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.inbox.InboxScreenKt;
import com.bravador.ai.ui.screens.shopping.ProductSearchScreenKt;

import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class TextComposableWrapper implements ComposableSlot {
    public final int mode;
    public final String text;
    public final String subtitle;
    public final boolean enabled;
    public final ActionCallback onClick;
    public final int flags;
    public final int flags2;

    /**
     * The constructor overloads differ only in argument order, and picking one fixes the target:
     * this order gives mode 0, the info row.
     */
    public TextComposableWrapper(String text, String subtitle, boolean enabled, ActionCallback onClick, int flags, int flags2) {
        this.mode = 0;
        this.text = text;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.onClick = onClick;
        this.flags = flags;
        this.flags2 = flags2;
    }

    /**
     * With enabled and onClick before subtitle, this order gives mode 1, the inbox state card.
     */
    public TextComposableWrapper(String text, boolean enabled, ActionCallback onClick, String subtitle, int flags, int flags2) {
        this.mode = 1;
        this.text = text;
        this.enabled = enabled;
        this.onClick = onClick;
        this.subtitle = subtitle;
        this.flags = flags;
        this.flags2 = flags2;
    }

    /**
     * With subtitle before onClick, this order gives mode 2; that mode and any other unlisted mode
     * reach the status composable.
     */
    public TextComposableWrapper(String text, boolean enabled, String subtitle, ActionCallback onClick, int flags, int flags2) {
        this.mode = 2;
        this.text = text;
        this.enabled = enabled;
        this.subtitle = subtitle;
        this.onClick = onClick;
        this.flags = flags;
        this.flags2 = flags2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // flags2 is forwarded unchanged, while flags gets bit 0 forced on before
                // conversion.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                MultiChatInfoPageKt.MultiChatInfoValueRow(changed, this.flags2, composer, this.text, this.subtitle, this.onClick, this.enabled);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                InboxScreenKt.InboxStateCard(changed, this.flags2, composer, this.text, this.subtitle, this.onClick, this.enabled);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ProductSearchScreenKt.status(changed, this.flags2, composer, this.text, this.subtitle, this.onClick, this.enabled);
                return Unit.INSTANCE;
            }
        }
    }
}
