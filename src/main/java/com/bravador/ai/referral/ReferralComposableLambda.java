/*
 * Restart block that calls one of two sheet composables with a stored action and a content lambda.
 * Kind 0 calls ReferralPromotionSheet and any other kind calls ShoppingCitySheet. changedArg is
 * ignored; the stored changed flags are reused.
 */
package com.bravador.ai.referral;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.ui.screens.shopping.ShoppingCitySheetKt;

import kotlin.Unit;

public final class ReferralComposableLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final kotlin.jvm.functions.Function0 action;
    /**
     * The composable content slot is passed to the sheet unchanged.
     */
    public final kotlin.jvm.functions.Function2 content;
    public final int changedFlags;

    public ReferralComposableLambda(kotlin.jvm.functions.Function0 action, kotlin.jvm.functions.Function2 content, int changedFlags, int kind) {
        this.kind = kind;
        this.action = action;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                // OR 1 sets the force bit so the restarted call runs instead of skipping;
                // updateChangedFlags adjusts the stored flags for reuse.
                int startRestartGroup = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ReferralPromotionPresentation.ReferralPromotionSheet(this.action, this.content, composer, startRestartGroup);
                break;
            }
            default: {
                Composer composer2 = (Composer) composerArg;
                int startRestartGroup = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // Same arguments and flag handling as kind 0; only the target composable differs.
                ShoppingCitySheetKt.ShoppingCitySheet(this.action, this.content, composer2, startRestartGroup);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
