/*
 * Defers one of five composables that share the signature of a boolean, two callbacks, a Composer
 * and a changed mask. kind, supplied by the caller, chooses among a browser-task confirmation
 * card, a price-protection dialog, an avatar source bar, a purchase confirmation dialog and a
 * wallet history section. Each branch passes the same three fields in the same order and sets bit
 * 0 of flags before updateChangedFlags.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.savings.SavingsPcPriceProtectionDialogKt;
import com.bravador.ai.settings.SettingsAvatarEditorKt;
import com.bravador.ai.ui.screens.shopping.JdPurchaseConfirmationDialogKt;
import com.bravador.ai.wallet.WalletParityComponentsKt;

import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class ChatScreenSwitchContent implements ComposableSlot {
    public final int kind;
    public final boolean enabled;
    public final ActionCallback first;
    public final ActionCallback second;
    /**
     * The caller's changed mask, ORed with 1 on each invoke before updateChangedFlags.
     */
    public final int flags;

    public ChatScreenSwitchContent(boolean enabled, ActionCallback actionCallback, ActionCallback actionCallback2, int flags, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.first = actionCallback;
        this.second = actionCallback2;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // kind is read before the Integer argument is unboxed; the unboxing only checks the
        // argument's type, and its value is ignored.
        int i = this.kind;
        ((Integer) obj2).intValue();
        // Kinds 0 to 3 each have a case; 4 and any other value show the wallet history section.
        switch (i) {
            case 0:
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ChatBrowserTaskConfirmationCardKt.ChatBrowserTaskConfirmationCard(this.enabled, this.first, this.second, (Composer) obj, updateChangedFlags);
                return kotlin.Unit.INSTANCE;
            case 1:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                SavingsPcPriceProtectionDialogKt.SavingsPcPriceProtectionDialog(this.enabled, this.first, this.second, (Composer) obj, updateChangedFlags2);
                return kotlin.Unit.INSTANCE;
            case 2:
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                SettingsAvatarEditorKt.AvatarSourceBar(this.enabled, this.first, this.second, (Composer) obj, updateChangedFlags3);
                return kotlin.Unit.INSTANCE;
            case 3:
                int updateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                JdPurchaseConfirmationDialogKt.JdPurchaseConfirmationDialog(this.enabled, this.first, this.second, (Composer) obj, updateChangedFlags4);
                return kotlin.Unit.INSTANCE;
            default:
                int updateChangedFlags5 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                WalletParityComponentsKt.WalletHistorySection(this.enabled, this.first, this.second, (Composer) obj, updateChangedFlags5);
                return kotlin.Unit.INSTANCE;
        }
    }
}
