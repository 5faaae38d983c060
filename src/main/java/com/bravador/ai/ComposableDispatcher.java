/*
 * One restart slot class shared by six dialog composables. Each takes a confirm action, a dismiss
 * action, a Composer and a mask, and variant picks the one invoke re-enters with the stored
 * actions.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.home.HomeDailyCouponGuideKt;
import com.bravador.ai.review.AppReviewDialogKt;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class ComposableDispatcher implements ComposableSlot {
    // Selects which composable this restart lambda re-enters.
    public final int variant;

    public final ActionCallback onConfirm;
    public final ActionCallback onDismiss;
    public final int changedFlags;

    /**
     * Variants 0 to 4 map to ConfirmDialog, NoticeDialog, PromptDialog, HomeDailyCouponGuideDialog
     * and HomePromotionRewardDialog. Every other value, 5 or above or negative, reaches
     * appReviewDialog.
     */
    public ComposableDispatcher(ActionCallback onConfirm, ActionCallback onDismiss, int changedFlags, int variant) {
        this.variant = variant;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The second argument is unboxed only to check that it is an Integer. Its value is unused,
        // since the saved mask replaces it.
        Composer composer2 = (Composer) composer;
        ((Integer) changed).intValue();
        switch (variant) {
            case 0:
                // Each branch ORs 1 into the mask, Compose's force bit, so the dialog recomposes
                // on restart instead of reusing its last result.
                MainComposables.ConfirmDialog(this.onConfirm, this.onDismiss, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            case 1:
                MainComposables.NoticeDialog(this.onConfirm, this.onDismiss, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            case 2:
                MainComposables.PromptDialog(this.onConfirm, this.onDismiss, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            case 3:
                HomeDailyCouponGuideKt.HomeDailyCouponGuideDialog(this.onConfirm, this.onDismiss, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            case 4:
                HomeDailyCouponGuideKt.HomePromotionRewardDialog(this.onConfirm, this.onDismiss, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            default:
                AppReviewDialogKt.appReviewDialog(this.onConfirm, this.onDismiss, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
