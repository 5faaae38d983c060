/*
 * Restart slot for five composables whose only argument besides the Composer and mask is one
 * action. variant chooses the one that invoke re-enters with a forced mask.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.home.HomeDailyCouponGuideKt;
import com.bravador.ai.home.HomeWhatsNewDialogKt;
import com.bravador.ai.ui.screens.member.MemberScreensKt;
import com.bravador.ai.wallet.WalletPresentation;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class ScreenDispatcher implements ComposableSlot {
    // Selects which composable this restart lambda re-enters.
    public final int variant;

    public final ActionCallback action;
    public final int changedFlags;

    /**
     * Unlike the sibling dispatchers, the mask and variant come before the action here. Variant 0
     * is BackButton, 1 HomeDailyCouponGuideForegroundEffect, 2 closeButton and 3
     * memberUsageContextRow; anything else goes to WalletBindingAccountTitle.
     */
    public ScreenDispatcher(int changedFlags, int variant, ActionCallback action) {
        this.variant = variant;
        this.action = action;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int i = this.variant;
        Composer composer2 = (Composer) composer;
        switch (i) {
            case 0:
                ((Integer) changed).intValue();
                // Bit 0 forces the target to run again on restart. The Integer argument itself is
                // discarded after its cast.
                MainComposables.BackButton(this.action, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            case 1:
                ((Integer) changed).intValue();
                HomeDailyCouponGuideKt.HomeDailyCouponGuideForegroundEffect(this.action, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            case 2:
                ((Integer) changed).intValue();
                HomeWhatsNewDialogKt.closeButton(this.action, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            case 3:
                ((Integer) changed).intValue();
                MemberScreensKt.memberUsageContextRow(this.action, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            default:
                ((Integer) changed).intValue();
                WalletPresentation.WalletBindingAccountTitle(this.action, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
