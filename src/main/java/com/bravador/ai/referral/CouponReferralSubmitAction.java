/*
 * Callback that runs the clipboard check with values captured when it was built. Each invoke
 * passes them to CouponReferralHostKt.checkClipboard in constructor order and returns Unit.
 */
package com.bravador.ai.referral;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import navigation.ActionCallback;

public final class CouponReferralSubmitAction implements ActionCallback {
    public final Context context;
    public final String shareCode;
    public final boolean isEnabled;
    public final MutableState messageState;
    public final State claimState;
    public final boolean shareUrl;
    public final ReferralRewardState rewardState;

    public CouponReferralSubmitAction(boolean isEnabled, String shareCode, boolean shareUrl, Context context, MutableState messageState, State claimState, ReferralRewardState rewardState) {
        this.isEnabled = isEnabled;
        this.shareCode = shareCode;
        this.shareUrl = shareUrl;
        this.context = context;
        this.messageState = messageState;
        this.claimState = claimState;
        this.rewardState = rewardState;
    }

    @Override
    public final Object invoke() {
                // The same ReferralRewardState object goes to every call, so whatever its fields
                // hold after one invocation is what the next one sees.
                CouponReferralHostKt.checkClipboard(this.isEnabled, this.shareCode, this.shareUrl, this.context, this.messageState, this.claimState, this.rewardState);
        return kotlin.Unit.INSTANCE;
    }
}
