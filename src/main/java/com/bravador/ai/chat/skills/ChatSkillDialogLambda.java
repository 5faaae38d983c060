/*
 * Re-invokes one of two confirmation dialogs with stored arguments so Compose can restart it. The
 * constructor used decides the variant. The one starting with visible yields 0 and calls
 * SkillConfirmDialog, and the one starting with message yields 1 and calls
 * WalletUi.WalletConfirmDialog. Both variants pass the same message, callbacks and visibility in
 * the same order, with the change flags forced.
 */
package com.bravador.ai.chat.skills;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ChatSkillDialogLambda implements kotlin.jvm.functions.Function2 {
    /**
     * This is 0 or 1 and is fixed by the constructor, and any value other than 0 takes the wallet
     * branch.
     */
    public final int variant;
    public final String message;
    public final kotlin.jvm.functions.Function0 onConfirm;
    public final kotlin.jvm.functions.Function0 onDismiss;
    public final boolean visible;
    public final int changed;

    public ChatSkillDialogLambda(String message, kotlin.jvm.functions.Function0 onConfirm, kotlin.jvm.functions.Function0 onDismiss, boolean visible, int changed) {
        variant = 1;
        this.message = message;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.visible = visible;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (variant) {
            case 0:
                {
                    // The second argument is cast but its value is never used.
                    Composer composer = (Composer) first;
                    ((Integer) second).getClass();
                    // ORing 1 into changed forces the restarted dialog to run its body instead of
                    // skipping.
                    ChatSkillsUiHelpers.SkillConfirmDialog(RecomposeScopeImplKt.updateChangedFlags(changed | 1),
                            composer, message, this.onConfirm, onDismiss, visible);
                    break;
                }
            default:
                {
                    Composer composer = (Composer) first;
                    ((Integer) second).intValue();
                    com.bravador.ai.wallet.WalletUi.WalletConfirmDialog(
                            RecomposeScopeImplKt.updateChangedFlags(changed | 1), composer, message, this.onConfirm,
                            onDismiss, visible);
                    break;
                }
        }
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Taking visible first is what tells this overload apart from the other constructor, which has
     * the same parameter types in another order.
     */
    public ChatSkillDialogLambda(boolean visible, String message, kotlin.jvm.functions.Function0 onConfirm, kotlin.jvm.functions.Function0 onDismiss, int changed) {
        variant = 0;
        this.visible = visible;
        this.message = message;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.changed = changed;
    }
}
