/*
 * Share-click handler that logs a click and, when a share may start, marks sharing as in progress
 * and launches a coroutine that prepares the share promotion. A share starts only when isSharing
 * is false, canShare is true, enabled is true and hasReward is false. isSharing is passed into the
 * coroutine, and nothing in this class sets it back to false.
 */
package com.bravador.ai.referral;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.bravador.ai.analyze.PageTracker;

import kotlin.Unit;

public final class ReferralShareAction implements kotlin.jvm.functions.Function0 {
    public final boolean enabled;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final MutableState isSharing;
    public final MutableState canShare;
    public final State hasReward;
    public final MutableState resetFlag;
    public final MutableState shareText;
    public final CouponReferralApi info;
    public final String referralCode;
    public final String shareUrl;
    public final String inviteCode;
    public final State stateA;
    public final State stateB;
    public final State stateC;
    public final State stateD;
    public final MutableState sharedState;

    public ReferralShareAction(boolean enabled, kotlinx.coroutines.CoroutineScope scope, MutableState isSharing, MutableState canShare, State hasReward, MutableState resetFlag, MutableState shareText, CouponReferralApi info, String referralCode, String shareUrl, String inviteCode, State stateA, State stateB, State stateC, State stateD, MutableState sharedState) {
        this.enabled = enabled;
        this.scope = scope;
        this.isSharing = isSharing;
        this.canShare = canShare;
        this.hasReward = hasReward;
        this.resetFlag = resetFlag;
        this.shareText = shareText;
        this.info = info;
        this.referralCode = referralCode;
        this.shareUrl = shareUrl;
        this.inviteCode = inviteCode;
        this.stateA = stateA;
        this.stateB = stateB;
        this.stateC = stateC;
        this.stateD = stateD;
        this.sharedState = sharedState;
    }

    @Override
    public final Object invoke() {
        // The click is logged on every tap, even when the share is then refused.
        PageTracker.trackClick(PageTracker.instance, "referral.promotion.share", "wechat", null, 4);
        MutableState isSharingState = this.isSharing;
        // For example, isSharing false, canShare true, enabled true and hasReward false starts a
        // share; if any one of these differs, nothing starts.
        if (!(Boolean) isSharingState.getValue() && ((Boolean) this.canShare.getValue()).booleanValue() && this.enabled && !(Boolean) this.hasReward.getValue()) {
            // Set before launch, so a second tap handled after this one sees true and does
            // nothing.
            isSharingState.setValue(Boolean.TRUE);
            this.resetFlag.setValue(Boolean.FALSE);
            MutableState shareTextState = this.shareText;
            // The reset flag and share text are cleared before launch, so the coroutine starts
            // from empty values.
            shareTextState.setValue("");
            CouponReferralSharePromotionCoroutine launchBlock = new CouponReferralSharePromotionCoroutine(this.info, this.referralCode, this.shareUrl, this.inviteCode, this.stateA, this.stateB, this.stateC, this.stateD, this.sharedState, shareTextState, isSharingState, null);
            // EmptyCoroutineContext keeps the scope's dispatcher and job; the block is scheduled
            // at once.
            kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, launchBlock);
        }
        return Unit.INSTANCE;
    }
}
